/*
 * Holds task progress as pairs of value and max by name (daily consume, live time, send people
 * times and support times), plus a plant-tree flag and a mission id.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class PlantActorTaskInfo {
    public long dailyConsume;
    public long maxDailyConsume;
    public boolean isPlantTree;
    public int missionId;
    public long maxLiveTime;
    public int maxSendPeopleTimes;
    public int maxSupportTimes;
    public long liveTime;
    public int sendPeopleTimes;
    public int supportTimes;

}
