package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * 限时打折盲盒赔率礼物类型
 */
@Keep
public class DiscountOddsGiftInfo {
    /**
     * 礼物ID
     */
    public int giftId;
    /**
     * 礼物名称
     */
    public String giftName;
    /**
     * 礼物折扣价
     */
    public String discount;
    /**
     * 获得几率
     */
    public String odds;
    /**
     * 礼物Icon路径
     */
    public String giftImgUrl;
}
