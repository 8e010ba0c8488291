/*
 * Process-wide static debug state: int-keyed Long start times and a call counter.
 */
package com.galmeto.kkcommon.util;

import android.util.SparseArray;

public class DebugUtil {
    static SparseArray<Long> startTimes = new SparseArray<>();

    public static int callCount = 0;

}
