package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SongRankItemInfo {

    /**
     * totalScore 总分
     */
    public int totalScore;

    /**
     * gender 歌手性别
     */
    public int gender;

    /**
     * ranking 名次
     */
    public int ranking;

    /**
     * score分
     */
    public int score;

    /**
     * actorId 歌手id
     */
    public long actorId;

    /**
     * updateTime 更新时间
     */
    public long updateTime;

    /**
     *portrait 歌手头像
     */
    public String portrait;

    /**
     *nickname 歌手昵称
     */
    public String nickname;


    /**
     * Per-song score details for this singer.
     */
    public ArrayList<SongScoreInfo> sortLiveRankDetailDTOList;

}
