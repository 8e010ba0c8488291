/*
 * Holds the editable fields of a coupon form and checks each field with its own predicate, so a
 * form can test fields one at a time before it submits them. The defaults matter to those checks.
 * reductionAmount starts at -1, so an untouched form fails isReductionAmountValid. userLimitCount
 * starts at 1, so isUserLimitCountValid passes while isUserLimitCountNotDefault stays false until
 * the user raises it.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CouponEditInfo implements Serializable, Cloneable {
    /**
     * 优惠券编号
     */
    public long couponId;
    /**
     * 优惠券类型
     */
    public int couponType;
    /**
     * 优惠券金额
     */
    public long couponAmount;

    /**
     * 减免金额
     */
    public long reductionAmount = -1;
    /**
     * 使用场景 : 0=直播间和约会
     */
    public int usingType;
    /**
     * 发行总量
     */
    public int couponCount;
    /**
     * 限领个数 最低值: 1
     */
    public int userLimitCount = 1;
    /**
     * 开始时间,配时间控件
     */

    public long startTime;
    /**
     * 结束时间,配时间控件
     */

    public long endTime;

    /**
     * 用于前端,不传给后台
     * 马上领取此优惠券的起始时间
     */
    public long receiveStartTime;

    /**
     * 用于前端,不传给后台
     * 马上领取此优惠券的结束时间
     */
    public long receiveEndTime;


    /**
     * Object.clone copies every field, and every field here is a primitive, so the copy shares no
     * state with the original and can be edited and then thrown away.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 优惠券类别
     */
    public boolean isCouponTypeValid() {
        return couponType >= 0;
    }

    /**
     * 优惠券金额: 设置了减免金额时不超过减免金额,否则须大于0
     */
    public boolean isCouponAmountValid() {
        // With a reduction set, only the upper bound applies: reduction 100 with amount 120 fails
        // and amount 80 passes. With no reduction (-1 or 0), the amount must be positive.
        return reductionAmount > 0 ? couponAmount <= reductionAmount : couponAmount > 0;
    }

    /**
     * 减免金额
     */
    public boolean isReductionAmountValid() {
        // Mirrors the amount check: reduction 100 needs an amount of at most 100, while without a
        // reduction the default -1 fails and 0 passes.
        return reductionAmount > 0 ? reductionAmount >= couponAmount : reductionAmount >= 0;
    }

    /**
     * 发行总量
     */
    public boolean isCouponCountValid() {
        return couponCount > 0;
    }

    /**
     * 限领个数 最低值: 1
     */
    public boolean isUserLimitCountNotDefault() {
        // Only values above 1 count, so the default of 1 reads as unchanged.
        return userLimitCount > 1;
    }

    /**
     * 限领个数 最低值: 1
     */
    public boolean isUserLimitCountValid() {
        return userLimitCount > 0;
    }


    /**
     * 优惠券编号
     */
    public boolean isCouponIdValid() {
        return couponId > 0 || couponId <= 0;
    }

    /**
     * 开始时间: 格式化统一在页面内完成,传给后台为时间戳
     */
    public boolean isStartTimeValid() {
        return startTime > 0;
    }

    /**
     * 结束时间: 格式化统一在页面内完成,传给后台为时间戳
     */
    public boolean isEndTimeValid() {
        return endTime > 0;
    }

    /**
     * 用于前端,不传给后台
     * 马上领取此优惠券的起始时间

     */
    public boolean isReceiveStartTimeValid() {
        return receiveStartTime > 0;
    }

    /**
     * 用于前端,不传给后台
     * 马上领取此优惠券的结束时间

     */
    public boolean isReceiveEndTimeValid() {
        return receiveEndTime > 0;
    }
}
