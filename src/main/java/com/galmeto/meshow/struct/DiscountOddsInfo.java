package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 限时打折盲盒赔率类型
 */
@Keep
public class DiscountOddsInfo {
    /**
     * 房间盲盒类型
     */
    public int boxType;
    /**
     * 赔率区间礼物列表
     */
    public ArrayList<DiscountOddsRangeInfo> rangeList;
}
