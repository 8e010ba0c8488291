/*
 * Plain data holder for a played song's timing, identifiers and ticket fields.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class SongDetailInfo {//主播播放的歌曲的详细信息
    public long leftTime;
    public long totalTime;
    public String song;
    public long sortLiveId;
    public int ticket;
    public int canGetTicket;
}
