// Stand-in for the Jalvebex login SDK (com.jalvebex.b, com.jalvebex.c), not served here.
package com.jalvebex.c;

import android.util.Log;

/** The SDK's log. */
public class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
