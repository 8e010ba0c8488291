/*
 * Holds a coupon type caption; a null typeText prints as the text null.
 */
package com.galmeto.meshow.room.struct;

public class CouponTypeInfo {
    public String typeText;

    @Override
    public String toString() {
        return "" + typeText;
    }
}
