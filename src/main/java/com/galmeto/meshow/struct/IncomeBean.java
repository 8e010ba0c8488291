/*
 * Pairs a count with a list of income detail entries; the list is null until something assigns it.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IncomeBean {

    public int listCount;
    public List<IncomeExpenditureDetailInfo> incomeList;
}
