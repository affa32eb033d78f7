package com.jalmetia.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Lua-facing bridge to Firebase Dynamic Links. All state is static, so one activity and one
 * link-info listener serve the whole process.
 */
public class deeplink_api {
    private static Activity  main_activity;
    private static String    link_params_info = "";
    /**
     * Lua function handle. Zero means no listener, and set_link_params_info then only stores the
     * value.
     */
    private static int       get_link_info_callback;

    // 设置上下文
    public static void setActivity(Activity activity) {
        main_activity = activity;
    }
    /**
     * Stores the latest link parameters and, if a Lua listener is set, pushes them on the GL
     * thread where Lua runs. setActivity must have been given a Cocos2dxActivity first, or the
     * cast fails.
     */
    public static void set_link_params_info(String param) {
        link_params_info = param;
        if (get_link_info_callback != 0) {
            (( Cocos2dxActivity ) main_activity).runOnGLThread( new Runnable() {
                @Override
                public void run () {
                    // The field is read when the runnable runs, not when it is queued, so a later
                    // set or clean before then changes what Lua receives.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(get_link_info_callback, link_params_info);
                }
            });
        }
    }
    public static String get_link_params_info() {
        return link_params_info;
    }
    public static void clean_link_params_info() {
        link_params_info = "";
    }
    public static void set_get_page_link_info_callback(int callback) {
        get_link_info_callback = callback;
    }

    /**
     * Builds a short link asynchronously. Lua gets the short URL on success and an empty string on
     * failure, on the GL thread. fb_url and social_title must be non-null; an empty value skips
     * that part.
     */
    public static void generate_firebase_page_link(String url, String prefix_url, String fb_url, String social_title, int callback) {
        DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        builder      .setLink(         Uri.parse           (url));
        builder.setDomainUriPrefix(prefix_url);
        // Android and iOS parameters are only ever set together, and only when a fallback URL is
        // given.
        if (!fb_url.equals("")) {
            builder.setAndroidParameters(
                    new DynamicLink.AndroidParameters.Builder("com.game.android.jalmetia")
                            .setFallbackUrl(Uri.parse(fb_url)).build());
            builder.setIosParameters(
                    new DynamicLink.IosParameters.Builder("com.game.apple.jalmetia")
                            .setAppStoreId("YOUR_APP_STORE_ID")
                            .setFallbackUrl(Uri.parse(fb_url)).build());
        }
        if (!social_title.equals("")) {
            builder.setSocialMetaTagParameters(
                    new DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle(social_title).build());
        }
        builder.buildShortDynamicLink(  ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(main_activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Log.i("FIREBASE PAGE LINK", "onComplete: firebase short link = " + shortLink.toString());
                            if (callback != 0) {
                                (( Cocos2dxActivity ) main_activity).runOnGLThread( new Runnable() {
                                    @Override
                                    public void run () {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, shortLink.toString());
                                    }
                                });
                            }
                        }
                        else {
                            Log.i("FIREBASE PAGE LINK", "onComplete: firebase short link error ");
                            if (callback != 0) {
                                (( Cocos2dxActivity ) main_activity).runOnGLThread( new Runnable() {
                                    @Override
                                    public void run () {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "");
                                    }
                                });
                            }
                        }
                    }
                });
    }

}
