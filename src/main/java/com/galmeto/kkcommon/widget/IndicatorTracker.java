/*
 * Counts, across all instances and for the life of the process, how often indicator tabs are
 * built, and logs the running total for debugging.
 */
package com.galmeto.kkcommon.widget;

import com.galmeto.kkcommon.util.Log;

/**
 * Notes each time a bar indicator builds its tabs.
 */
public class IndicatorTracker {
    /**
     * The count is static and never reset.
     */
    private static int count;

    public static void track() {
        count++;
        Log.logDebug("IndicatorTracker", "indicator tabs set up: " + count);
    }
}
