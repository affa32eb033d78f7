package com.jalmetia.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Sign-In bridge. Lua gets JSON with code 0 and the ID token, or code 1 and an empty token.
 */
public class google_login {    public  static Activity        mActivity;
    private static GoogleSignInClient mGoogleSigninClient;
    public  static String            TAG = "JalmeTia Google Login";
    public  static String            GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
    /**
     * do_gp_login starts sign-in with this code, and onActivityResult matches on it.
     */
    private static final int         RC_SIGN_IN = 1888;
    private static int               toluacallback;
    public static  int               gpLoginCallback;
    public  static  GoogleSignInAccount googleAccount;
    public google_login() {    }
    /**
     * Must be called before any login, logout or revoke, since they all use mGoogleSigninClient.
     * The ID token is requested for GOOGLE_CLIENT_ID, so a successful result carries a token.
     */
    public static void setActivity(  Activity activity)   {        Log.d(TAG, "setActivity");        google_login.mActivity = activity;        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(GOOGLE_CLIENT_ID).requestEmail().build();        mGoogleSigninClient = GoogleSignIn.getClient(mActivity, googleSignInOptions);    }
    /**
     * Results with other request codes are ignored, so the activity can forward every result here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)    {        if (requestCode == RC_SIGN_IN)            handleGoogleSigninResult(GoogleSignIn.getSignedInAccountFromIntent(data));    }
    /**
     * Any ApiException, including a user cancel, becomes code 1. The callback is cleared after one
     * delivery, so each do_gp_login gets at most one answer. googleAccount is read on the GL
     * thread, so a newer result can replace it first.
     */
    private static void handleGoogleSigninResult( final Task<GoogleSignInAccount> task)    {        try {            googleAccount = task.getResult(ApiException.class);            Log.e(TAG, "handleGoogleSigninResult: id = " + googleAccount.getId());        } catch (ApiException apiException) {            googleAccount = null;            Log.w(TAG, "handleGoogleSigninResult: signin failed code = " + apiException.getStatusCode());        }        if (gpLoginCallback != 0)            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {                        public void run() {                            JSONObject jsonObject = new JSONObject();                            try {                                if (googleAccount != null) {                                    jsonObject.put("code", 0);                                    jsonObject.put("token", googleAccount.getIdToken());                                }                                else {                                    jsonObject.put("code", 1);                                    jsonObject.put("token", "");                                }                            } catch (JSONException e) {                            }                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gpLoginCallback, jsonObject.toString());                            gpLoginCallback = 0;                        }                    });    }
    public static void do_gp_login(int callback)    {        gpLoginCallback = callback;        Intent intent = mGoogleSigninClient.getSignInIntent();        mActivity.startActivityForResult(intent, RC_SIGN_IN);    }
    /**
     * Only logs the outcome; Lua is not notified. The same holds for revoke.
     */
    public static void do_gp_logout() {        mGoogleSigninClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {                    public void onComplete(@NonNull Task<Void> task) {                        Log.d("JalmeTia Google", "onComplete: log out code " + task.isCanceled() + "- " + task.isComplete() + " = " + task.isSuccessful());                    }                });    }
    public static void do_gp_revoke() {        mGoogleSigninClient.revokeAccess().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {                    public void onComplete(@NonNull Task<Void> task) {                        Log.d("JalmeTia Google", "onComplete: revoke code " + task.isCanceled() + "- " + task.isComplete() + " = " + task.isSuccessful());                    }                });    }
}
