/*
 * Recharge amount info; money accepts either showmoney or showMoney as its JSON key, and maxAmount
 * reads maxamount.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FillMoneyInfo {
    @SerializedName(value = "showmoney", alternate = "showMoney")
    public long money;
    @SerializedName("maxamount")
    public int maxAmount;
}
