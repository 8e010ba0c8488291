/*
 * Holds a daily total count and a daily remaining count as two plain ints.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class PKLastTimesInfo {
    //每日总次数
    public int totalTimes;
    //每日剩余次数
    public int rankingPKTimes;
}
