// Stand-in for the Geetest captcha SDK's loading image view.
package com.geetest.sdk;

import android.content.Context;
import android.view.View;

public class GT3LoadImageView extends View {
    public GT3LoadImageView(Context context) {
        super(context);
    }

    public void setLoadViewWidth(int width) {
        setMinimumWidth(width);
    }

    public void setLoadViewHeight(int height) {
        setMinimumHeight(height);
    }
}
