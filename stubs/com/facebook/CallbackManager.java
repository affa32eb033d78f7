// Stand-in for the Facebook SDK's callback manager: it hands the login screen's result to the
// handler that LoginManager.registerCallback sets.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public LoginResultHandler login_handler;

    public interface LoginResultHandler {
        void onResult(int resultCode, Intent data);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || login_handler == null) return false;
        login_handler.onResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
