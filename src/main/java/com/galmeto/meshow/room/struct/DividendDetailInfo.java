/*
 * Pairs a dividend diamond total with how many dividends produced it.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class DividendDetailInfo {
    public long backAmount; //获取的股息钻石
    public int backChance; //获取股息次数
}
