/*
 * Holds push-related state for Lua: a token and an info string kept in static fields, plus a Lua
 * callback id. exec_upush_callback forwards a string to that callback on the GL thread of the
 * activity from jalmetia_api.get_activity(). The class also checks whether notifications are
 * enabled and opens the notification settings page.
 */
package com.jalmetia.app;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class upush_api {

    private static String upush_token = "";
    public static void set_upush_token(String input_token){
        upush_token = input_token;
    }
    public static String get_upush_token(){
        return upush_token;
    }

    private static String upush_info = "";
    public static void set_upush_info(String input_info){
        upush_info = input_info;
    }
    public static String get_upush_info(){
        return upush_info;
    }

    /**
     * Zero means no Lua callback has been registered.
     */
    private static int upush_callback = 0;
    public static void set_upush_callback(int input_callback){
        upush_callback = input_callback;
    }

    public static void exec_upush_callback(final String callback_info){
        // Without a registered callback the info is dropped silently rather than queued.
        if(upush_callback != 0){
            ((Cocos2dxActivity)jalmetia_api.get_activity()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(upush_callback,callback_info );
                }
            });
        }
    }


    /**
     * 查看通知栏是否打开
     *
     * */
    public static boolean check_notification_open() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(jalmetia_api.get_activity());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * 尝试打开系统设置中的app的通知栏设定页面, 失败时打开app的系统设置页面
     */
    public static void goto_system_notification_setting() {
        try {
            Intent intent = new Intent();
            // Any exception while building or starting this intent, including a missing settings
            // screen, falls through to jalmetia_api.goto_app_system_setting().
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            Activity activity = jalmetia_api.get_activity();
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);

            //旧版本系统使用的参数
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(intent);

        } catch (Exception e) {
            jalmetia_api.goto_app_system_setting();
        }
    }
}
