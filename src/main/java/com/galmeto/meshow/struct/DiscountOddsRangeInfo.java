package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 限时打折盲盒赔率区间类型
 */
@Keep
public class DiscountOddsRangeInfo {
    /**
     * 区间
     */
    public String range;
    /**
     * 礼物列表
     */
    public ArrayList<DiscountOddsGiftInfo> giftList;
}
