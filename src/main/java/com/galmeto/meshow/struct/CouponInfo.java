/*
 * Carries one coupon as the app receives it: its terms, issue, usage and claim counts, its state,
 * and the host room it belongs to. Its clone gives a field-by-field copy, so changing primitive
 * fields on the copy leaves the original as it was.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CouponInfo implements Serializable, Cloneable {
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
     * 减免金额 >0
     */
    public long reductionAmount;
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
    public int userLimitCount;
    /**
     * 开始时间: 格式化统一在页面内完成,传给后台为时间戳
     */
    public long startTime;
    /**
     * 结束时间: 格式化统一在页面内完成,传给后台为时间戳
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
     * 已使用的数量
     */
    public int usedCount;

    /**
     * 已领取的数量
     */
    public int receiveCount;

    /**
     * 状态
     * 0=可用,1=不可用
     */
    public int state;
    /**
     * 优惠券批次号
     */
    public String couponCode;

    /**
     * 虚拟主播昵称
     */
    public String shopNickname;
    /**
     * 直播间id
     */
    public long shopRoomId;

    public int userLimit;
    /**
     * app显示优惠券排序用的
     */
    public boolean isUnavailableFirst = false;

    @Override
    public CouponInfo clone() throws CloneNotSupportedException {
        // super.clone already copies every field, so the copy and the original refer to the same
        // shopNickname and couponCode strings. The next line sets that same reference again.
        CouponInfo couponInfo = (CouponInfo) super.clone();
        couponInfo.shopNickname = this.shopNickname;
        return couponInfo;
    }
}
