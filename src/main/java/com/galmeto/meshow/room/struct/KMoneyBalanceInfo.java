/*
 * A user's coin balance, with a nested extra block that carries a mall URL.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class KMoneyBalanceInfo {
    public long userId;
    public long kcoin;
    public ExtraInfo extraInfo;

    @Keep
    public static class ExtraInfo {
        public String mallGoToUrl;
    }
}
