/*
 * Builder that gathers permissions and options. request either answers the callback at once, when
 * hasPermissions says every permission is held, or hands the list and options to a new
 * PermissionFragment, which does the asking and calls back. hasPermission can also be used on its
 * own to check one permission.
 */
package com.galmeto.kkcommon.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through a hidden PermissionFragment of the activity:
 * with(activity).setOptions(...).permission(...).request(callback). Permissions already held are
 * answered at once without asking.
 */
public final class KKPermissions {

    private final Activity activity;
    private final ArrayList<String> permissions = new ArrayList<>();
    private boolean showFailedTip;
    private boolean force;

    private KKPermissions(Activity activity) {
        this.activity = activity;
    }

    /** The context must be an activity. */
    public static KKPermissions with(Context context) {
        // Any other kind of context fails here with a ClassCastException.
        return new KKPermissions((Activity) context);
    }

    /**
     * showFailedTip: refused permissions are told in a dialog instead of onDenied; force: that
     * dialog leads to the settings page.
     */
    public KKPermissions setOptions(boolean showFailedTip, boolean force) {
        this.showFailedTip = showFailedTip;
        this.force = force;
        return this;
    }

    public KKPermissions permission(String... permissions) {
        // Repeated calls add to the list, and duplicates are kept.
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        // An empty list counts as all held, so onGranted gets an empty list with all set true.
        if (hasPermissions(activity, permissions.toArray(new String[0]))) {
            // The callback gets a copy, so it can't change this builder's list.
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.newInstance(permissions, showFailedTip, force, Integer.MIN_VALUE)
                .prepareRequest(activity, callback);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Overlay and install permissions are not checked with checkSelfPermission but through the
        // system settings they depend on.
        if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return PermissionUtils.canDrawOverlays(context);
        }
        if (android.Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return PermissionUtils.canInstallPackages(context);
        }
        // Before Android 6.0 every other permission counts as held.
        return !PermissionUtils.isOverMarshmallow()
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }
}
