// Stand-in for XPopup (com.lxj.xpopup), not served here.
package com.lxj.xpopup.util;

import android.content.Context;

/** Size helpers for popups. */
public class XPopupUtils {

    private XPopupUtils() {
    }

    /** The width of the app's window, in pixels. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
