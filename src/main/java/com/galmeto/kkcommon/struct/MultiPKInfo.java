/*
 * Ranked PK state: type, state, timing, winner, names, room and link ids, level, the host list,
 * left and right teams, and a nested MultiPKBaseInfo.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 排位赛
 *
 */
public class MultiPKInfo {
    /**
     * These four fields repeat the ones in MultiPKBaseInfo, which is also held below as baseInfo.
     */
    public int pkType;
    public int pkState;
    public int pkDuration;
    public int countDown;
    //胜利方
    public int winTeam;
    //房间名
    public String pkName;
    //赛事描述
    public String pkDesc;
    //主房间id
    public long pkRoomId;
    //连麦唯一id
    public String linkId;
    //时间
    public long startTime;
    //排位赛等级
    public int pkLevel;
    //主播列表
    public ArrayList<MultiPKUserInfo> userList;
    //左侧团队信息
    public MultiPKTeamInfo leftTeam;
    //右侧团队信息
    public MultiPKTeamInfo rightTeam;
    //基础信息
    public MultiPKBaseInfo baseInfo;
}
