/*
 * Writes text to Logcat at a numeric level, cutting text longer than CHUNK_SIZE into consecutive
 * pieces so no single Log call gets more than 4000 characters; logLong does the cutting and
 * logByLevel picks the Log method.
 */
package com.galmeto.kklog.log;

import android.util.Log;

/**
 * Logcat Log
 **/
public class BaseLog {

    /**
     * Largest number of characters passed to one Log call.
     */
    private static final int CHUNK_SIZE = 4000;

    /**
     * 分割打印的日志
     */
    public static void logLong(int logLevel, String tag, String content) {
        int length = content.length();
        int chunkCount = length / CHUNK_SIZE;     // integer division

        // Worked example: 8500 characters gives chunkCount 2, so pieces 0 to 4000 and 4000 to 8000
        // are logged in the loop and the tail 8000 to 8500 after it.
        if (chunkCount > 0) {
            int i = 0;
            int index = 0;
            for (; i < chunkCount; i++) {
                int max = index + CHUNK_SIZE;
                logByLevel(logLevel, tag, content.substring(index, max));
                index = max;
            }
            logByLevel(logLevel, tag, content.substring(index, length));
        } else {
            logByLevel(logLevel, tag, content);
        }
    }

    /**
     * Levels 1 to 6 map to v, d, i, w, e and wtf; any other level logs nothing.
     */
    private static void logByLevel(int logLevel, String tag, String content) {
        switch (logLevel) {
            case 1:
                Log.v(tag, content);
                break;
            case 2:
                Log.d(tag, content);
                break;
            case 3:
                Log.i(tag, content);
                break;
            case 4:
                Log.w(tag, content);
                break;
            case 5:
                Log.e(tag, content);
                break;
            case 6:
                Log.wtf(tag, content);
                break;
            default:
                break;
        }

    }
}
