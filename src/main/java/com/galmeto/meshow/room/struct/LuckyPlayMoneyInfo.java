/*
 * A user's balance amount within one lucky-play game.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyPlayMoneyInfo {
    public long userId;
    public String gameId;
    public long showmoney;
}
