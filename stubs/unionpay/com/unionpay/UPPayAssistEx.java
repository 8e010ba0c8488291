// Stand-in for the UnionPay payment plugin helper (com.unionpay), not served here.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

/** Starts a UnionPay payment. The payment plugin isn't here: it reads as not installed, and can't be installed. */
public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        // Always not found here; UnionPay's helper starts its installed payment plugin.
        return PLUGIN_NOT_FOUND;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
