/*
 * Holds a coupon validity caption; toString gives empty text for null or empty.
 */
package com.galmeto.meshow.room.struct;

import android.text.TextUtils;

public class CouponTimeInfo {

    public String timeText;

    @Override
    public String toString() {
        return !TextUtils.isEmpty(timeText) ? timeText : "";
    }
}
