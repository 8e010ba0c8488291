/*
 * Builds an intent for the settings screen that matches the permission, aims it at this app
 * through a package URI, and starts it from the given context.
 */
package com.galmeto.kkcommon.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page where a refused permission can be granted by hand.
 */
public final class PermissionSettingPage {

    /** The permission of the last request when it asked for one only, else null. */
    public static String singlePermission;
    /** The permission the settings page was last opened for. */
    public static String currentPermission;

    /**
     * Overlay and install permissions have pages of their own; any other permission (or null)
     * opens the app's details page.
     */
    public static void gotoSetting(Context context, String permission, boolean newTask) {
        // The package URI names this app as the one each settings screen is opened for.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        } else if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        // Starting an activity from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK;
        // callers can also ask for it with newTask.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
