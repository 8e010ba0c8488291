/*
 * One PK team: id, name, counts, scores, icon and fans; PKFansInfo entries compare by userId only.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class PKTeamInfo {
    public long teamId;
    public String name;
    public int memberCount;
    public int wins;
    public int status;
    public int streak;
    public int ranking;
    public long totalScore;
    public long points;
    public String icon;
    public ArrayList<PKFansInfo> fans;
}
