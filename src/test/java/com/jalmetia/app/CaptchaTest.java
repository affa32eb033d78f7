/*
 * Checks verify_api's captcha exchange: Lua handles 71 and 72 receive its messages, and the
 * listener's callbacks are read back from the log under tag verify_api. The first test runs a full
 * success; the second feeds bad or closing verdicts and activity lifecycle events and checks which
 * callbacks are logged.
 */
package com.jalmetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class CaptchaTest extends BridgeTest {
    /** The captcha callbacks that verify_api's listener has logged, in order. */
    private static List<String> captcha() {
        // Keeps only listener lines, as the text after the first "-->"; for
        // "GT3BaseListener-->onSuccess" that is "onSuccess".
        List<String> callbacks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("verify_api")) {
            if (item.msg.startsWith("GT3BaseListener-->")) callbacks.add(item.msg.split("-->")[1]);
        }
        return callbacks;
    }

    @Test
    public void captchaFlowRunsBetweenLuaAndTheDialog() throws JSONException, InterruptedException {
        verify_api.set_api1_verify_callback(71);
        verify_api.set_api2_verify_callback(72);
        verify_api.set_gt3_config_begin("en");
        // Starting the flow sends handle 71 an empty value, shown as "71 " with nothing after the
        // space.
        assertEquals("[71 ]", lua().toString());
        // Lua answers on the GL thread, not the UI thread.
        Thread gl = new Thread(() -> verify_api.get_api1_params("{\"gt\":\"g1\",\"challenge\":\"c1\",\"success\":1}"));
        gl.start();
        gl.join();
        // Message 1 goes to handle 72 and holds the dialog's result: the challenge c1 is echoed
        // and geetest_seccode begins with geetest_validate.
        JSONObject dialog = json(1, 72);
        assertEquals("c1", dialog.getString("geetest_challenge"));
        assertTrue(dialog.getString("geetest_seccode").startsWith(dialog.getString("geetest_validate")));
        verify_api.get_api2_params("success");
        // The full callback order for one run; starting the flow alone logs onClosed and
        // onButtonClick.
        assertEquals("[onClosed, onButtonClick, onDialogReady, onReceiveCaptchaCode, onDialogResult, onSuccess]", captcha().toString());
    }

    @Test
    public void verdictsDroppedClicksBadJsonAndLifecycle() {
        // With handle 0 for the first callback, nothing reaches Lua in this test.
        verify_api.set_api1_verify_callback(0);
        verify_api.set_api2_verify_callback(72);
        verify_api.set_gt3_config_begin("de");
        // Traced against the expected list: the start logs onClosed and onButtonClick, "not json"
        // logs onFailed, "dismiss" logs onClosed and null logs onFailed.
        verify_api.get_api1_params("not json");
        verify_api.get_api2_params("dismiss");
        verify_api.get_api2_params(null);
        assertEquals("[]", lua().toString());
        assertEquals("[onClosed, onButtonClick, onFailed, onClosed, onFailed]", captcha().toString());

        // setup resumes the new activity and the later resume does so again; each pass through
        // AppActivity.onResume logs one onClosed, at positions 5 and 6.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        game.pause().resume();
        assertEquals("[onClosed, onClosed]", captcha().subList(5, 7).toString());
        game.pause().stop().destroy();
        verify_api.get_api2_params("success");
        // After the activity is destroyed a success verdict logs no callback, so the count stays
        // 7.
        assertEquals(7, captcha().size());
    }
}
