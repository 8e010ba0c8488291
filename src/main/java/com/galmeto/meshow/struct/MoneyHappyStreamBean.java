/*
 * Pairs a total count with one page list of IncomeExpenditureDetailInfo entries.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MoneyHappyStreamBean {
    public int totalCount;
    public List<IncomeExpenditureDetailInfo> pageList;
}
