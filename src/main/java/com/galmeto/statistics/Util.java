/*
 * Converts dp to pixels by screen density, rounding to nearest.
 */
package com.galmeto.statistics;

public class Util {


    public static int dpToPx(float dp) {
        return (int) (dp * Constants.application.getResources().getDisplayMetrics().density + 0.5f);
    }
}
