/*
 * Public mutable fields for one member's identity, rank values and seat; numbers default to 0.
 */
package com.galmeto.kkcommon.struct;

/**
 * One member of a team PK team.
 */
public class TeamPKUserInfo {
    public long userId;
    public String nickname;
    public String portrait;
    public int position;
    public int richLevel;
    public int seatIndex;
    public int level;
    public long total;
    public int userRole;
}
