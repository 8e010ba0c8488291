/*
 * Plain data holder describing one gift send: counts, prices, sender and receiver, scene, and
 * combo bookkeeping.
 */
package com.galmeto.kkcommon.struct;

public class SendGiftInfo {
    public long giftCount;//礼物数量
    public long totalValue;//礼物售价 免费礼物值为0
    public long senderId;//送礼者id
    public long receiverId;//接收礼物主播id
    public int giftType;//礼物类型
    public long giftPrice;
    public int sendIndex;//分享礼物的礼物位置
    public int sendScene;//送礼地点
    public boolean isFree;//是否是免费礼物
    public boolean isLucky;//是否是幸运者
    public boolean isCombo;

    /**
     * Defaults to -1, as giftCategory does, so an unset value can be told apart from a real 0.
     */
    public int comboLevel = -1;
    public int comboCount; //连击数
    public int giftCategory = -1;
    public long myId;
    public int giftId;
    public boolean isPacket;
    public long comboKey;
    public int comboScene;
    public int comboIndex;
    public long presentPriceTotal;
    public long userId;


}
