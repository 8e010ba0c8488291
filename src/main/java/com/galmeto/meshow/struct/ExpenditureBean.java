/*
 * Pairs a list of consumption details with a count figure that arrives with it.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExpenditureBean {
    public int listCount;
    public List<IncomeExpenditureDetailInfo> consumeList;
}
