/*
 * Maps refused permissions to readable group names for a failure title. Group lists the
 * permissions asked for together, and nameRes gives each known permission its name resource.
 */
package com.galmeto.kkcommon.util.permission;

import android.Manifest;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission groups that the app asks for together, and the title that names refused ones.
 */
public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    }

    /** "Storage, Camera permission refused" for the groups of the refused permissions; "" if none is known. */
    public static String getFailedTitle(List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            int res = nameRes(p);
            if (res != 0) {
                String name = ResourceUtil.getStringById(res);
                // Storage is named once even when both its read and write permissions were
                // refused.
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        // Example: read storage, write storage and camera give the names storage and camera, which
        // are joined with a comma into the kk_permission_failed_title format.
        return names.isEmpty() ? "" : ResourceUtil.getFormattedString(R.string.kk_permission_failed_title, TextUtils.join(", ", names));
    }

    private static int nameRes(String permission) {
        for (String p : Group.STORAGE) {
            if (p.equals(permission)) {
                return R.string.permission_storage;
            }
        }
        if (Manifest.permission.CAMERA.equals(permission)) {
            return R.string.permission_camera;
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return R.string.permission_microphone;
        }
        // The overlay permission has a name here even though no group holds it.
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return R.string.permission_overlay;
        }
        // 0 marks a permission without a name, which getFailedTitle skips; Android resource ids
        // are never 0.
        return 0;
    }
}
