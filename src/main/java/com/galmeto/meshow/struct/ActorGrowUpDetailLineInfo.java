/*
 * Holds the hourly rows as a list of ActorGrowUpLiveDataInfo under liveData.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * An actor's live figures hour by hour.
 */
@Keep
public class ActorGrowUpDetailLineInfo {

    public ArrayList<ActorGrowUpLiveDataInfo> liveData;
}
