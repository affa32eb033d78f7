package com.jalmetia.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Holds the game's activity for the bridges that read it, and opens the app's system settings.
 */
public class jalmetia_api {
    private static Activity main_activity;

    public static void setActivity(Activity activity) {
        main_activity = activity;
    }
    public static Activity get_activity() {
        return main_activity;
    }

    /**
     * Opens the app's details page in the system settings.
     */
    public static void goto_app_system_setting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", main_activity.getPackageName(), null));
        main_activity.startActivity(intent);
    }
}
