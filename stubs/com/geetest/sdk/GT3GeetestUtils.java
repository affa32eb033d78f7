// Stand-in for the Geetest captcha SDK (a captcha service and its dialog, not rebuilt). The
// button is clicked as the flow starts, and the dialog is solved as soon as it is ready: its result
// echoes api1's challenge with a validate and a seccode computed from gt and the challenge. Like any
// Android dialog, it is loaded on the UI thread only.
package com.geetest.sdk;

import android.content.Context;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config != null) config.listener.onButtonClick();
    }

    public void getGeetest() {
        if (config == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("not on the UI thread");
        JSONObject api1 = config.api1Json;
        if (api1 == null || !api1.has("gt") || !api1.has("challenge")) {
            config.listener.onFailed(new GT3ErrorBean("api1", "api1 JSON without gt and challenge"));
            return;
        }
        config.listener.onDialogReady("0");
        String challenge = api1.optString("challenge");
        String validate = Integer.toHexString((api1.optString("gt") + challenge).hashCode());
        config.listener.onReceiveCaptchaCode(1);
        try {
            config.listener.onDialogResult(new JSONObject().put("geetest_challenge", challenge)
                    .put("geetest_validate", validate).put("geetest_seccode", validate + "|jordan").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showSuccessDialog() {
        if (config != null) config.listener.onSuccess("");
    }

    public void showFailedDialog() {
        if (config != null) config.listener.onFailed(new GT3ErrorBean("verify", "Lua refused the result"));
    }

    public void dismissGeetestDialog() {
        if (config != null) config.listener.onClosed(1);
    }

    public void destory() {
        config = null;
    }
}
