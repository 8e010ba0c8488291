package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class WaitSongRobItemInfo {

    /**
     * performEndTime : 50
     * robLiveStartTime : 20
     * song : 在此一举
     * robLiveEndTime : 50
     * performStartTime : 20
     * sortLiveId : 312031945664234321
     * state : 2
     */

    public static final int UN_ROB = 1;//未开始抢
    /**
     * state is compared with UN_ROB (1) and ROB (2).
     */
    public static final int ROB = 2;//抢结束


    public long performEndTime;//唱歌活动结束时间(点歌者点歌维度)
    public long robLiveStartTime;//抢歌开始时间(房主维度)
    public String song;//歌曲名称
    public long robLiveEndTime;//抢歌结束时间(房主维度))
    public long performStartTime;//点歌者开始唱歌时间(点歌者点歌维度)
    /**
     * A long is needed because the sample 312031945664234321 is far beyond the int range.
     */
    public long sortLiveId;//live—id
    public int state;
}
