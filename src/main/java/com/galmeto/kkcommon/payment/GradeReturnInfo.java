package com.galmeto.kkcommon.payment;

import java.io.Serializable;

/**
 * 分级送优惠信息
 */
public class GradeReturnInfo implements Serializable {
    /**
     * 分级送优惠状态
     */
    public boolean returned;
    /**
     * 美卡数量
     */
    public int amount;
    /**
     * 每日美豆返还额度的额外加成
     */
    public int returnCount;
    /**
     * 活动文字或奖励显示文字
     */
    public String message;
    /**
     * 用户等级
     */
    public int level;
}
