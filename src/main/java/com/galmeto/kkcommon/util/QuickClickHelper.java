/*
 * A static map, guarded by the class lock, holds the last allowed time for each tag. canClick()
 * uses the tag "", which all its callers share.
 */
package com.galmeto.kkcommon.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Drops repeated taps: a click is allowed only if the last allowed one with the same tag is at
 * least 500 ms ago.
 */
public class QuickClickHelper {

    private static final long MIN_INTERVAL = 500;
    private static final HashMap<String, Long> lastClicks = new HashMap<>();

    public static boolean canClick() {
        return canClick("");
    }

    public static synchronized boolean canClick(String tag) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(tag);
        // A refused click does not update the time, so taps at 0, 300 and 500 ms give true, false,
        // true.
        if (last != null && now - last < MIN_INTERVAL) {
            return false;
        }
        lastClicks.put(tag, now);
        return true;
    }
}
