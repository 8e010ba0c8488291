// Stand-in for Tencent Bugly crash report (com.tencent.bugly.crashreport), served only with device libraries.
package com.tencent.bugly.crashreport;

import android.content.Context;

/** Crash reporting; nothing is collected or sent here (no report service). */
public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setUserId(String id) {
    }

    public static void setDeviceModel(Context context, String model) {
    }
}
