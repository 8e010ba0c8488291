package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * Kept so that reflection-based parsing can still match the field names.
 */
@Keep
public class LotteryPrizeInfo {
    //抽奖时间戳
    public long lotteryDate;
    //奖品id
    public int prizeId;
    //奖品数量
    public int prizeCount;
    //昵称
    public String nickName;
    //奖品描述
    public String prizeDesc;
    //奖品名称
    public String prizeName;
    //奖品图标
    public String prizeIcon;
    //用户id
    public long userId;
}
