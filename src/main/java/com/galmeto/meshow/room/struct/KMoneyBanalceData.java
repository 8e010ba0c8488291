/*
 * A wrapper whose data field holds a coin balance record.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class KMoneyBanalceData {
    public KMoneyBalanceInfo data;
}
