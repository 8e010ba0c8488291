// Stand-in for the UnionPay payment plugin helper (com.unionpay), not served here.
package com.unionpay;

import android.app.Activity;

/** Starts a UnionPay payment (the helper's obfuscated build); the plugin isn't here. */
public class a_2 {

    private a_2() {
    }

    /** Same as UPPayAssistEx.startPay: the plugin is not found. */
    public static int a(Activity activity, String tn, String mode) {
        return UPPayAssistEx.PLUGIN_NOT_FOUND;
    }
}
