/*
 * One float per live figure, named like the fields of ActorGrowUpLiveDataInfo.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * Scores of the five live figures, for a radar chart.
 */
@Keep
public class ActorGrowUpRadarInfo {

    public float liveTime;
    public float avgHeat;
    public float giftNum;
    public float giftAmount;
    public float chatNum;
}
