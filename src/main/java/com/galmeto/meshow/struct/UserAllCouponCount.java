/*
 * Three public counters of a user's coupons grouped by state, each 0 until assigned.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class UserAllCouponCount {
    /**
     * 未使用优惠卷
     */
    public int unusedCount;
    /**
     * 已使用优惠卷
     */
    public int haveBeenUsedCount;
    /**
     * 已过期优惠卷
     */
    public int haveExpiredCount;
}
