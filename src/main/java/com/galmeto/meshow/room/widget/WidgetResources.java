/*
 * Fetches the app's resources once per process, behind a synchronized static flag.
 */
package com.galmeto.meshow.room.widget;

import com.galmeto.kkcommon.KKCommonApplication;

/**
 * Makes sure the app's resources are loaded before a room widget inflates its layout.
 */
public final class WidgetResources {

    private static boolean initialized;

    private WidgetResources() {
    }

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            KKCommonApplication.getInstance().getResources();
            // The flag is set after the call, so if the call throws, the next call tries again.
            initialized = true;
        }
    }
}
