package com.jalmetia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches AppActivity as Android does, with Lua's inbox emptied, for the bridge tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected AppActivity activity;

    @Before
    public void launch() {
        Cocos2dxLuaJavaBridge.received.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What Lua has received, "handle value" each, once the GL thread has run its queue. */
    protected static List<String> lua() {
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.received;
    }

    /** The JSON object that Lua function handle received as call number index. */
    protected static JSONObject json(int index, int handle) throws JSONException {
        String call = lua().get(index);
        assertTrue(call, call.startsWith(handle + " "));
        return new JSONObject(call.substring(call.indexOf(' ') + 1));
    }

    /** The values of these keys in that JSON object, joined by spaces; "" for a missing key. */
    protected static String fields(int index, int handle, String... keys) throws JSONException {
        JSONObject json = json(index, handle);
        StringBuilder values = new StringBuilder();
        for (String key : keys) values.append(values.length() == 0 ? "" : " ").append(json.optString(key));
        return values.toString();
    }
}
