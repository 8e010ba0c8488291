package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * Kept by name; the TagCode and TagMsg capitals must match the incoming keys.
 */
@Keep
public class SendBonusBean {
    public int isPlatform; //是否为平台  1是 0 否
    public int redType; //红包类型
    public long userId;//发送者userid
    public int count;//红包个数
    public long amount;//红包总金额
    public long sendTime;     //红包开始时间
    /**
     * Given in seconds, unlike the other time fields, whose unit is not stated.
     */
    public long validTime;    //红包有效时间(秒)
    public long roomId;  //房间id
    public long openTime;    //开奖时间
    public String redId;   //红包id
    public long actorCoffers;    //主播金库余额
    public long surplusMoney;    //自己剩余星票余额
    public String TagCode;//错误码
    public String TagMsg;//错误信息
    /**
     * Result 1 or 2; 0 means the value was never set.
     */
    public int speakLoudShareResult; //1 成功 2失败
    public int conditionTimes; //多少条公聊
    public String conditionTag; //条件类型
    public String conditionName; //条件

}
