/*
 * One team's id, total score, members, per-user ranking list and finished-game count, plus the two
 * team id constants 1 and 2.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MultiPKTeamInfo {
    //队伍
    public static final int TEAM_1 = 1;
    public static final int TEAM_2 = 2;

    //团队ID
    public int teamId;
    //游戏总分
    public long totalPkValue;
    //当前队伍人员
    public ArrayList<MultiPKUserInfo> teamMember;
    //个人排行榜
    public ArrayList<MultiPKUserInfo> userPkValueRankList;
    //当前完成游戏个数
    public int currentIndex;

}
