/*
 * Version-aware checks used by KKPermissions.hasPermission, plus helpers that split a request's
 * results into granted and refused permissions by index.
 */
package com.galmeto.kkcommon.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks behind the permission requests.
 */
public final class PermissionUtils {

    /** Runtime permissions exist from Android 6.0 on. */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean canInstallPackages(Context context) {
        // Before Android 8.0 there is no per-app install permission, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    public static boolean canDrawOverlays(Context context) {
        // Before Android 6.0 overlays need no grant.
        return !isOverMarshmallow() || Settings.canDrawOverlays(context);
    }

    public static List<String> getSucceedPermissions(String[] permissions, int[] grantResults) {
        List<String> list = new ArrayList<>();
        // Names and results are paired by index up to the shorter array, so mismatched or empty
        // arrays give a shorter or empty list rather than an exception. With [A, B] and [granted,
        // denied], A succeeds.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    public static List<String> getFailPermissions(Activity activity, String[] permissions, int[] grantResults) {
        List<String> list = new ArrayList<>();
        // Same pairing as getSucceedPermissions but keeps the rest; in that example B fails.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i]);
            }
        }
        return list;
    }
}
