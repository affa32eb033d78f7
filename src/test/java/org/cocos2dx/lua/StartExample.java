/*
 * Walks through a start without asserting anything: Android opens AppActivity with a link, the
 * test calls bridges as Lua would, then prints each return value and each message Lua received.
 * Results depend on what the Robolectric device reports, so the printout shows behaviour rather
 * than checking it.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jalmetia.app.deeplink_api;
import com.jalmetia.app.google_purchase;
import com.jalmetia.app.simulator_judge;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android opens AppActivity with a link, then this plays Lua's part and prints what Lua
 * receives. Run it with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jalmetia.page.link/x?invite=42&from=ab"));
        // setup runs onCreate, which stores the link's query for get_link_params_info.
        Robolectric.buildActivity(AppActivity.class, link).setup();

        // Prints whatever the packages and paths on this Robolectric device give, possibly an
        // empty string.
        System.out.println("Lua: simulator_judge.is_simulator -> \"" + simulator_judge.is_simulator(null, "com.bluestacks.home&com.example.nothing", "/dev/qemud", "nox", "") + "\"");
        System.out.println("Lua: deeplink_api.get_link_params_info -> \"" + deeplink_api.get_link_params_info() + "\"");
        deeplink_api.set_get_page_link_info_callback(11);
        // With handle 11 registered, the new query is expected to reach Lua as "11 invite=43".
        deeplink_api.set_link_params_info("invite=43");
        google_purchase.init("coins_1,coins_2,", 12);
        // Runs the posted billing answers and the GL queue so their messages are in the list
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : Cocos2dxLuaJavaBridge.received) {
            // Only the first space is replaced, so "11 invite=43" prints as "Lua function 11
            // received invite=43".
            System.out.println("Lua function " + call.replaceFirst(" ", " received "));
        }
    }
}
