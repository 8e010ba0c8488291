package com.galmeto.kkcommon.struct;

//扭蛋奖励详细信息
public class BonusRewardDetail {

    /**
     * rewardType values: 1 is a mount, 2 is a dress-up item, 3 is the third kind listed.
     */
    public int rewardType;  //奖品类型，1 座驾 2 装扮 3 爱慕猫
    public String rewardName; //奖品名
    public int rewardAmount; //数量
}
