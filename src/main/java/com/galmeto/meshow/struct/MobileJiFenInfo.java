/*
 * Holds a code, message and checkout string, plus a nested result with a verify string and a
 * score.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class MobileJiFenInfo {
    public String code;
    public String message;
    public String checkout;
    public MobileJiFenDetail result;

    @Keep
    public static class MobileJiFenDetail{
        public String verify;
        public long score;
    }
}
