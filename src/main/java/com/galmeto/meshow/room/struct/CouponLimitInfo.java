/*
 * Holds a coupon limit caption; toString returns empty text when unset.
 */
package com.galmeto.meshow.room.struct;

import android.text.TextUtils;

public class CouponLimitInfo {
    public String limitText;

    @Override
    public String toString() {
        return TextUtils.isEmpty(limitText) ? "" : limitText;
    }
}
