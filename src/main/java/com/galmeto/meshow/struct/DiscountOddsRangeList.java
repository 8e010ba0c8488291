package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 限时打折盲盒房间赔率区间类型
 */
@Keep
public class DiscountOddsRangeList {
    /**
     * 房间盲盒类型赔率区间列表
     */
    public ArrayList<DiscountOddsTypeInfo> probList;
}
