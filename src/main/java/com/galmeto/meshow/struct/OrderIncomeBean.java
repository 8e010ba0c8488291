/*
 * Holds dividend totals and direct and second sub counts as longs.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class OrderIncomeBean {

    public long currentDayDividend;
    public long currentDayDirectSubCount;
    public long currentDaySecondSubCount;
    public long allDirectSubCount;
    public long allSecondSubCount;
    public long noSettleDividend;
    public long settleDividend;
    /**
     * Private and without accessors, unlike the public fields above, so only reflection can reach
     * it.
     */
    private String TagMsg;

}
