/*
 * Holds gift details with the amount as a BigDecimal, which keeps decimal values exact; amount is
 * null and isHave is false until set.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.math.BigDecimal;

@Keep
public class NextMoneyGiftInfo {
    public String dialogTopIcon;
    public int rechargeType;
    public BigDecimal amount;
    public String rechargeIcon;
    public boolean isHave;
}
