/*
 * Holds a list of selectable wish values and a list of payment configurations.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WishPayConfigs {
    public List<Integer> selectWishList;
    public List<PayConfig> paymentConfigs;

    /**
     * Non-static inner class, so each PayConfig is tied to an enclosing WishPayConfigs instance.
     */
    @Keep
    public class PayConfig {
        public int sortIndex;
        public int paymentMode;
        public String paymentName;
        public int paymentRate;
        public String paymentTip;
        public int upLimit;
    }

}
