/*
 * Checks that starting AppActivity hands the same activity to AppActivity.instance, the Cocos2dx
 * context and the login and settings bridges, that the package name is the game's, and that a push
 * callback reaches Lua.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jalmetia.app.BridgeTest;
import com.jalmetia.app.facebook_login;
import com.jalmetia.app.google_login;
import com.jalmetia.app.jalmetia_api;
import com.jalmetia.app.upush_api;

import org.junit.Test;

public class AppActivityTest extends BridgeTest {
    @Test
    public void startHandsTheActivityToTheBridgesAndAnswersReachLua() {
        assertSame(activity, AppActivity.instance);
        // getContext comes from Cocos2dxActivity and gives back the running activity.
        assertSame(activity, AppActivity.getContext());
        assertSame(activity, jalmetia_api.get_activity());
        assertSame(activity, facebook_login.mActivity);
        assertSame(activity, google_login.mActivity);
        assertEquals("com.game.android.jalmetia", activity.getPackageName());

        upush_api.set_upush_callback(4);
        upush_api.exec_upush_callback("started");
        // The value is delivered to handle 4 as "4 started" once the queue runs.
        assertEquals("[4 started]", lua().toString());
    }
}
