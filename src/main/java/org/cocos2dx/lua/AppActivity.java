package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalmetia.app.deeplink_api;
import com.jalmetia.app.facebook_login;
import com.jalmetia.app.google_login;
import com.jalmetia.app.jalmetia_api;
import com.jalmetia.app.verify_api;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It hands itself to the bridges that the Lua side calls, passes the link it
 * was opened with to deeplink_api, and forwards activity results and lifecycle events.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // jalmetia_api goes first: http_tool reads its activity when the class loads.
        jalmetia_api.setActivity(this);
        deeplink_api.setActivity(this);
        facebook_login.setActivity(this);
        google_login.setActivity(this);
        verify_api.setActivity(this);
        set_link_params(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        set_link_params(intent);
    }

    private static void set_link_params(Intent intent) {
        Uri link = intent.getData();
        if (link != null && link.getEncodedQuery() != null) {
            deeplink_api.set_link_params_info(link.getEncodedQuery());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebook_login.onActivityResult(requestCode, resultCode, data);
        google_login.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        verify_api.onResume();
    }

    @Override
    protected void onDestroy() {
        verify_api.onDestroy();
        super.onDestroy();
    }
}
