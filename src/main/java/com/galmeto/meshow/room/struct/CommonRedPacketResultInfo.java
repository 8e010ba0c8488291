package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

//主播端——开红包的结果
@Keep
public class CommonRedPacketResultInfo {
    /**
     * awardType takes one of these values. How awardName is read depends on it, as the note
     * further down explains.
     */
    public static final int NO_AWARD = 0; //类型-无奖品
    public static final int MONEY_AWARD = 1; //类型-虚拟币
    public static final int SVIP_AWARD = 2; //类型-vip
    public static final int BUBBLE_AWARD = 3; //类型-声音气泡
    public static final int WEAR_AEARD = 4; //类型-第四种,待定
    public int awardType;//类型 取上面
    public String awardName;//奖品名称 除了暂时不知道怎么传以外 其余都传名字 具体看最后的注释
    /**
     * Counts are ints. Only awardName carries the prize for types 1 to 3.
     */
    public int awardCount;//奖品数量 暂时不用
    /**
     * 注意这里关于奖品的名称
     * 类型为1时，传奖品名称(文本)
     * 类型为2时，传vip天数(7，30，2，4这种数字)
     * 类型为3时，传声音气泡名称
     * 类型为4时，待定
     */
    public int surplusOpenNums;//剩余开红包次数
    public String awardIcon;//奖品图标 目前不传,后续可能传
    public String redEnvelopesTopIcon;//红包 top_icon地址
    public String redEnvelopesId;//红包id(无意义)
    public String redEnvelopesCartoonUrl;//红包动画地址(无意义)
}
