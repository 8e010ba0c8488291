/*
 * Mutable reward record filled in through setters; only the description and level can be read back
 * through getters, so the other private fields are write-only from outside.
 */
package com.galmeto.meshow.room.struct;

public class NewsReward {
    private String rewardName;
    private String rewardDesc;
    private long rewardId;   //用于领取奖励
    private int rewardType; //奖励分类：1、接口;2、优惠券
    private int rewardLevel; //奖励所匹配的等级
    /**
     * Public and without accessors, unlike the other fields, so callers read and write this count
     * directly.
     */
    public int rewardCount;
    private int rewardStatus; //0 未开启,1 可以领取,2 已领取

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setRewardLevel(int rewardLevel) {
        this.rewardLevel = rewardLevel;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public int getRewardLevel() {
        return rewardLevel;
    }
}
