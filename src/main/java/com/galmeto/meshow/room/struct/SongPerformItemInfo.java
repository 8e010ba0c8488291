package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

/**
 * 演唱会item信息
 */
@Keep
public class SongPerformItemInfo {

    /**
     * id 唯一id
     */
    public long id;

    /**
     * actorId 歌手ID
     */
    public long actorId;

    /**
     * song 歌名
     */
    public String song;

    /**
     * startTime 开始演唱时间
     */
    public long startTime;

    /**
     * operatorScore 运营分
     */
    public int operatorScore;

    /**周星甜心 总得分*/
    public int totalScore;

    /**周星甜心 得推数*/
    public int endorsementTicket;

    /**
     * state =1进行中，=2结束
     */
    public int state;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 歌手昵称
     */
    public String nickname;

    /**
     * 直播类型
     */
    public int liveType;

    /**
     * 歌手头像
     */
    public String portrait;

    /**
     * 性别
     */
    public int gender;

    /**
     * 给歌手加的标识
     */
    public int roomsource;

    /**
     * Values for state.
     */
    public static final int LIVING_STATE = 1;
    public static final int LIVE_END_STATE = 2;



}
