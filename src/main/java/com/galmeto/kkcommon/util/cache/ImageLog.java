/*
 * Logging wrapper that drops null messages and writes to Android's log only while debugEnabled is
 * true.
 */
package com.galmeto.kkcommon.util.cache;

import android.util.Log;

/**
 * Logging Helper
 */
public class ImageLog {
    /**
     * Starts false, so by default debug and error calls print nothing.
     */
    private static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if(msg == null) {
            return;
        }

        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if(msg == null) {
            return;
        }

        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }
}
