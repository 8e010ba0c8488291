/*
 * Plain data for one reward record: a time, an amount, a count and a state code, with no logic.
 */
package com.galmeto.kkcommon.struct;

//扭蛋奖励
public class BonusRewardInfo {

    public long rewardTime;
    public long rewardMoney; //光钻数
    public int rewardCount;
    public int rewardState; //1开启；2领取
}
