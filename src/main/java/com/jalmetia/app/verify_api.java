/*
 * Drives a Geetest captcha dialog in two server rounds that Lua carries out. setActivity must run
 * first: it builds the GT3GeetestUtils and the config, and the config's listener turns dialog
 * events into Lua calls. A round goes set_gt3_config_begin, button click to set_api1 to the Lua
 * api1 callback, Lua back into get_api1_params, dialog result to set_api2 to the Lua api2
 * callback, and Lua back into get_api2_params. Dialog calls go to the UI thread and Lua calls to
 * the GL thread, and all state is static and shared by one activity.
 */
package com.jalmetia.app;

import android.app.Activity;
import android.util.Log;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.utils.GT3ServiceNode;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class verify_api {
    private static final String TAG = "verify_api";
    private static Activity main_activity;
    private static GT3GeetestUtils gt3GeetestUtils;
    private static GT3ConfigBean gt3ConfigBean;
    private static int api1_verify_callback;
    private static int api2_verify_callback;

    /**
     * Every other method casts and uses main_activity and the Geetest objects, so calling them
     * before this one throws NullPointerException.
     */
    public static void setActivity(Activity activity) {
        main_activity = activity;
        geeTestInit();
    }

    private static void geeTestInit(){

        Log.i("geeTestInit", "geeTestInit: "+ "geeTestInit ");

        gt3GeetestUtils = new GT3GeetestUtils(main_activity);

        //配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        //设置验证模式
        gt3ConfigBean.setPattern(1);
        //设置语言
        gt3ConfigBean.setLang("en");
        //设置api1超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        //设置webview超时时间，单位毫秒
        gt3ConfigBean.setWebviewTimeout(10000);
        //配置服务节点为中国
        gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
        // 是否可以直接点击返回
        gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(true);
        // 是否可以直接点击灰色区域返回
        gt3ConfigBean.setCanceledOnTouchOutside(true);

        // 显示自定义的加载图片
        GT3LoadImageView loadImageView = new GT3LoadImageView(main_activity);
        loadImageView.setLoadViewWidth(48);
        loadImageView.setLoadViewHeight(48);
        gt3ConfigBean.setLoadImageView(loadImageView);

        //设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {

            /**
             * 验证码加载完成
             */
            @Override
            public void onDialogReady(String duration) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + duration);

            }

            /**
             * 收到验证码结果
             */
            @Override
            public void onReceiveCaptchaCode(int result) {
                Log.e(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->" + result);

            }

            /**
             * 验证结果, 交给lua做二次校验
             *
             * @param result 验证结果
             */
            @Override
            public void onDialogResult(String result) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                // The raw dialog result is handed to Lua unchanged for its second check; nothing
                // is verified on the Java side.
                set_api2(result);

            }

            /**
             * 统计信息
             */
            @Override
            public void onStatistics(String result) {
                Log.e(TAG, "GT3BaseListener-->onStatistics-->" + result);
            }

            /**
             * 验证码被关闭
             */
            @Override
            public void onClosed(int num) {
                Log.e(TAG, "GT3BaseListener-->onClosed-->" + num);
            }

            /**
             * 验证成功调用
             */
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "GT3BaseListener-->onSuccess-->" + result);

            }

            /**
             * 验证失败
             */
            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                Log.e(TAG, "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
            }

            /**
             * 点击验证按钮, 通知lua去取api1参数
             */
            @Override
            public void onButtonClick() {
                Log.e(TAG, "GT3BaseListener-->onButtonClick-->" + "111111");
                // The click only signals Lua with an empty string; the dialog waits until Lua
                // answers through get_api1_params.
                set_api1();
            }

        });

        //将gt3ConfigBean设置给GT3GeetestUtils
        gt3GeetestUtils.init(gt3ConfigBean);
    }

    public static void set_gt3_config_begin(final String lang) {
        Log.i("set_gt3_config_begin", lang);

        // The language is changed on the config bean after gt3GeetestUtils.init has already
        // received it.
        gt3ConfigBean.setLang(lang);
        ((Cocos2dxActivity)main_activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // startCustomFlow touches the dialog UI, so it is posted to the UI thread.
                gt3GeetestUtils.startCustomFlow();
            }
        });
    }
    public static void set_api1_verify_callback(int input_callback){
        api1_verify_callback = input_callback;
    }

    public static void set_api1() {
        // If no callback id has been set, the click is ignored and the flow stops here.
        if(api1_verify_callback != 0){
            ((Cocos2dxActivity)main_activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(api1_verify_callback, "");
                }
            });
        }
    }

    public static void get_api1_params(final String json_str) {
        Log.i("get_api1_params", "get_api1_params: " + json_str);


        try {
            // On malformed JSON the error is only printed, and getGeetest below still runs with
            // whatever api1 JSON the bean already holds.
            gt3ConfigBean.setApi1Json(new JSONObject(json_str) );
        } catch (JSONException e) {
            e.printStackTrace();
        }



        ((Cocos2dxActivity)main_activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // gt3GeetestUtils.getGeetest()是加载验证
                gt3GeetestUtils.getGeetest();
            }
        });

    }

    public static void set_api2_verify_callback(int input_callback){
        api2_verify_callback = input_callback;
    }

    public static void set_api2(final String result) {
        if(api2_verify_callback != 0){
            ((Cocos2dxActivity)main_activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(api2_verify_callback, result);
                }
            });
        }
    }


    public static void get_api2_params(final String result) {
        Log.i("get_api2_result", "get_api2_result: " + result);
        // Lua's verdict picks the dialog: "success" shows success, "dismiss" closes the dialog,
        // and any other string, null included, shows failure.
        if ("success".equals(result)) {
            Log.i("showSuccessDialog", "showSuccessDialog: " + result);
            ((Cocos2dxActivity)main_activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 验证成功弹窗
                    gt3GeetestUtils.showSuccessDialog();
                }
            });

        } else if ("dismiss".equals(result)) {
            // 关闭验证码
            stop_verify();
        } else {
            ((Cocos2dxActivity)main_activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 验证失败弹窗
                    gt3GeetestUtils.showFailedDialog();
                }
            });
        }
    }
    /**
     * The null check lets this run safely before setActivity has been called.
     */
    public static void onDestroy() {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
        }
    }


    public static void onResume() {
        Log.i(TAG, "verify_api onResume: ");
        // Returning to the activity always closes any open captcha dialog, so an interrupted check
        // has to be started again.
        stop_verify();
    }



    public static void stop_verify(){
        Log.i(TAG, "verify_api stop_verify: ");
        ((Cocos2dxActivity)main_activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                gt3GeetestUtils.dismissGeetestDialog();
            }
        });
    }
}
