package com.jalmetia.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.ToLuaRes;

/**
 * Facebook login bridge. Lua receives JSON whose "code" is 0 for success (with "token"), 1 for
 * cancel, 2 for error and 3 for an existing session that was logged out instead.
 */
public class facebook_login {    public static Activity        mActivity;
    private static int          toluaCallback;
    private static String       toluaParam;
    public  static CallbackManager callbackManager;
    public  static String         TAG = "JalmeTia Facebook";
    public facebook_login() {    }
    /**
     * Must run before login, logout, revoke or onActivityResult, because it creates
     * callbackManager and registers the single login callback. Calling it again replaces the
     * manager.
     */
    public static void setActivity(Activity activity)
   {        Log.d(TAG, "setActivity: ----------");        facebook_login.mActivity = activity;        FacebookSdk.sdkInitialize(mActivity);
        callbackManager = CallbackManager.Factory.create();                LoginManager.getInstance().registerCallback(callbackManager,                new FacebookCallback<LoginResult>()
                {                    public void onCancel()                    {                        Log.d(TAG, "onCancel: ----------");                        ToLuaRes toLuaRes = new ToLuaRes();                        toLuaRes.setKeyValue("code", "1");                        fbCallLuaEvent(toLuaRes.getJson());                    }                    public void onError(FacebookException exception)                    {                        Log.d(TAG, "onError: ----------" + exception.toString());                        ToLuaRes toLuaRes = new ToLuaRes();                        toLuaRes.setKeyValue("code", "2");                        fbCallLuaEvent(toLuaRes.getJson());                    }                    public void onSuccess( final LoginResult loginResult)                    {                        Log.d(TAG, "onSuccess: ----------");                        String token = loginResult.getAccessToken().getToken();                        ToLuaRes toLuaRes = new ToLuaRes();                        toLuaRes.setKeyValue("code", "0");                        toLuaRes.setKeyValue("token", token);                        facebook_login.fbCallLuaEvent(toLuaRes.getJson());                    }                });    }
    /**
     * The payload is parked in a static field and read when the GL thread runs, so two events
     * queued close together can both deliver the later one. The target is the handle from the
     * latest login or revoke.
     */
    public static void fbCallLuaEvent(String param)   {        toluaParam = param;        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {                    public void run() {                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(facebook_login.toluaCallback, facebook_login.toluaParam);                    }                });    }
    /**
     * The activity must forward its results here, or no login callback ever fires.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)    {        callbackManager.onActivityResult(requestCode, resultCode, data);    }
    public static boolean isLoggedIn()   {        AccessToken accessToken = AccessToken.getCurrentAccessToken();        return (accessToken != null && !accessToken.isExpired());    }
    public static void logout()    {        if (isLoggedIn())            LoginManager.getInstance().logOut();    }
    /**
     * While a session exists this does not sign in: it logs out and reports code 3, so Lua has to
     * call again to log in.
     */
    public static void login(int callback)    {        toluaCallback = callback;        if (isLoggedIn()) {            LoginManager.getInstance().logOut();            ToLuaRes toLuaRes = new ToLuaRes();            toLuaRes.setKeyValue("code", "3");            fbCallLuaEvent(toLuaRes.getJson());        } else {            Log.d(TAG, "login: log in with read permissions ----------");            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile")); }  }
    /**
     * Unlike login, this always starts a fresh login, logging out first when a session exists.
     */
    public static void revoke(int callback) {        facebook_login.toluaCallback = callback;        if (isLoggedIn()) {            LoginManager.getInstance().logOut();        }        Log.d(TAG, "login: log in with read permissions ----------");        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile")); }
}
