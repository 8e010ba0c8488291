/*
 * Static wrappers over android.util.Log. Each alias forwards to one of the five level methods, and
 * only those five call Log, so changing how a level is written means changing one method.
 */
package com.galmeto.meshow.util;

import android.util.Log;

/**
 * Log lines of the app by level (tag, message), written through android.util.Log. The short
 * names (d, i, w, e) and the older names (log, trace, warning) are the same levels.
 */
public class Logger {

    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message is logged
        // instead of failing inside Log.
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * trace maps to verbose, not debug.
     */
    public static void trace(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * log writes at debug level.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
