/*
 * One side of a CommonPKInfo match: id, name, avatar, member count and score.
 */
package com.galmeto.kkcommon.struct;

public class CommonPKTeamInfo {
    public long teamId;
    public String teamName;
    public String teamAvatar;
    public int memberCount;
    public int score;
}
