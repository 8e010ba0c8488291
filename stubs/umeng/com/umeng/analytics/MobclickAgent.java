// Stand-in for Umeng analytics (com.umeng.analytics), not served here.
package com.umeng.analytics;

import android.content.Context;

/** Page and session statistics; nothing is reported here (no analytics service). */
public class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * Empty here, so nothing is recorded; Umeng's MobclickAgent records page statistics.
     */
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
