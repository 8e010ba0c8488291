/*
 * A wrapper whose data field holds the exchange balances and quotas.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GoldDiamondExchangeData {
    public GoldDiamondExchangeInfo data;
}
