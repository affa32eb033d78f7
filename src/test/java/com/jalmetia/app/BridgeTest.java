package com.jalmetia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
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
}
