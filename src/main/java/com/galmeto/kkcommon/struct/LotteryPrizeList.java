/*
 * Wraps a list of LotteryPrizeInfo entries in one public field.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LotteryPrizeList {
    public ArrayList<LotteryPrizeInfo> lotteryPrizeList;
}
