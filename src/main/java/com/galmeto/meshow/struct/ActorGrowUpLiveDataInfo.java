/*
 * Plain figures record; the same fields serve both period totals and hourly rows, where hour tells
 * which hour a row is for.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * An actor's live figures for a period (or for one hour of the day).
 */
@Keep
public class ActorGrowUpLiveDataInfo {

    public int hour;
    public long liveTime;
    public long avgHeat;
    public long giftNum;
    public long giftAmount;
    public long chatNum;
}
