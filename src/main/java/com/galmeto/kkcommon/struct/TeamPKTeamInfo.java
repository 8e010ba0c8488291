/*
 * Public fields only; members is null until a list is assigned.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * One team of a team PK.
 */
public class TeamPKTeamInfo {
    public long teamId;
    public long teamScore;
    public int teamRank;
    public ArrayList<TeamPKUserInfo> members;
}
