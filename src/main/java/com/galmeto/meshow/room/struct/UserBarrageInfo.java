/*
 * Pairs a user id with that user's paid barrage coupon count.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class UserBarrageInfo {
    public long userId;
    public int paidBarrageCouponNums;//付费弹幕券数量
}
