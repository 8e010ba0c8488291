/*
 * A plain holder of public mutable fields; topFan and teams stay null until assigned, so readers
 * must check them.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * State of a team PK in a room: its teams and the top fan.
 */
public class TeamPKInfo {
    public int rank;
    public int type;
    public int duration;
    public long startTime;
    public long endTime;
    public String title;
    public boolean finished;
    public TeamPKFansInfo topFan;
    public ArrayList<TeamPKTeamInfo> teams;
}
