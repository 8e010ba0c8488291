// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.utils;

import android.content.Context;

/** Size helpers. */
public class PViewSizeUtils {

    private PViewSizeUtils() {
    }

    /** dp to px. */
    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
