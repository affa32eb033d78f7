/*
 * Checks the device bridges: http_tool sending logs to a local HTTP server, simulator_judge
 * matching installed packages, existing paths and launcher apps against the lists it is given, and
 * upush_api storing the push token, calling Lua and opening notification settings. Packages,
 * launcher entries and notification state are set through Robolectric's shadows.
 */
package com.jalmetia.app;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowPackageManager;

public class DeviceTest extends BridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logsReachTheLogServer() throws IOException, InterruptedException {
        BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free loopback port; the handler records each raw query
        // and answers 200 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The bridge's log target points at this server, keeping the APIVersion query already
            // on the address.
            http_tool.log_domain = "http://127.0.0.1:" + server.getAddress().getPort() + "/track?APIVersion=0.6.0";
            http_tool.upload_image_picker_log("a b\nc");
            // Worked example: "a b\nc" arrives as info=a*b--c, the space turned into * and the
            // newline into --. poll waits up to ten seconds and gives null, failing the assert, if
            // no request came.
            assertEquals("APIVersion=0.6.0&log_type=java_image_picker&info=a*b--c", queries.poll(10, SECONDS));
            http_tool.upload_google_purchase_log();
            assertEquals("APIVersion=0.6.0&log_type=java_google_purchase", queries.poll(10, SECONDS));
        } finally {
            // Stopped in finally so a failed assert does not leave the server running.
            server.stop(0);
        }
    }

    /**
     * Installs an empty PackageInfo for each name and returns the package manager's shadow, so
     * that install() with no names just gives the shadow for adding resolve info.
     */
    private ShadowPackageManager install(String... packageNames) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        for (String name : packageNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            packages.installPackage(info);
        }
        return packages;
    }

    @Test
    public void emulatorCheckFindsInstalledPackages() {
        install("p1", "p2");
        // Only p1 and p2 are installed, so x is left out; with a null first argument the result is
        // the label and the found names joined by &.
        assertEquals("PKG_NAMES&p1&p2", simulator_judge.is_simulator(null, "p1&x&p2", "", "", ""));
    }

    @Test
    public void emulatorCheckPathsAppsAndNothing() throws IOException {
        // A launcher activity in package com.nox.launcher, found by MAIN and LAUNCHER queries once
        // registered below.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.nox.launcher";
        launcher.activityInfo.applicationInfo = new ApplicationInfo();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        install().addResolveInfoForIntent(main, launcher);
        // A real file, so a path check on it finds one existing path.
        String path = folder.newFile("qemud").getPath();

        // With "#" as the first argument, the existing path from the fifth list comes back after
        // PKG_NAMES, joined by #; /nope does not exist and is dropped.
        assertEquals("PKG_NAMES#" + path, simulator_judge.is_simulator("#", "x", "", "", "/nope#" + path));
        // The third argument is checked as paths: only the created file exists, giving PATHS&path.
        assertEquals("PATHS&" + path, simulator_judge.is_simulator(null, "x", "/nope&" + path, "nox", ""));
        // No listed path exists, so the fourth argument "nox" is matched against launcher packages
        // and finds com.nox.launcher.
        assertEquals("APPS&com.nox.launcher", simulator_judge.is_simulator(null, "x", "/nope", "nox", "/nope"));
        // Nothing matches, and the result is the empty string.
        assertEquals("", simulator_judge.is_simulator(null, "x", "/nope", "bluestacks", ""));
    }

    @Test
    public void pushTokenInfoAndNotificationSettings() {
        upush_api.set_upush_token("token-1");
        upush_api.set_upush_info("info-1");
        assertEquals("token-1 info-1", upush_api.get_upush_token() + " " + upush_api.get_upush_info());
        // Robolectric's notification manager reports notifications enabled until a test turns them
        // off.
        assertTrue(upush_api.check_notification_open());
        upush_api.goto_system_notification_setting();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings screen is asked for this app's notification page by package name.
        assertEquals("com.game.android.jalmetia", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void pushWithoutCallbackNotificationsOffAndSettingsFallback() {
        // With handle 0, exec_upush_callback sends nothing to Lua.
        upush_api.set_upush_callback(0);
        upush_api.exec_upush_callback("dropped");
        assertEquals("[]", lua().toString());

        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(upush_api.check_notification_open());

        // The app details page is the only settings screen registered to resolve.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", "com.game.android.jalmetia", null));
        ResolveInfo settings_app = new ResolveInfo();
        settings_app.activityInfo = new ActivityInfo();
        settings_app.activityInfo.packageName = "com.android.settings";
        settings_app.activityInfo.name = "AppDetails";
        install().addResolveInfoForIntent(details, settings_app);
        // With activity checking on, Robolectric refuses to start an intent that nothing resolves,
        // so the notification page cannot open and the bridge is expected to open the app details
        // intent instead; the intents are compared as URIs.
        shadowOf(activity.getApplication()).checkActivities(true);
        upush_api.goto_system_notification_setting();
        assertEquals(details.toUri(0), shadowOf(activity).getNextStartedActivity().toUri(0));
    }
}
