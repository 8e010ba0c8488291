/*
 * A user's balances in several currencies, together with two exchange quotas.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GoldDiamondExchangeInfo {
    public long userId;
    public long kcoin;
    public long showMoney;
    public long coconutCredit;
    public long kcoinQuota;
    public long coconutQuota;
}
