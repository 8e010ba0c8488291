/*
 * getRomType checks for MIUI first through its version property, then for Flyme in the build
 * display text, and reports Other for everything else.
 */
package com.galmeto.kkcommon.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the vendor system the device runs, for the status bar switches that only those have.
 */
public class OSUtils {

    public enum ROM_TYPE {
        MIUI,
        Flyme,
        Other
    }

    public static ROM_TYPE getRomType() {
        if (!TextUtils.isEmpty(Util.getSystemProperty("ro.miui.ui.version.name"))) {
            return ROM_TYPE.MIUI;
        }
        // Case is ignored by lowering the display string before the search.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return ROM_TYPE.Flyme;
        }
        return ROM_TYPE.Other;
    }
}
