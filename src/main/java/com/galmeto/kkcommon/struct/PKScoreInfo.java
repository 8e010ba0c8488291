/*
 * One user's PK score with its team, bonus, round and rank.
 */
package com.galmeto.kkcommon.struct;

public class PKScoreInfo {
    public long userId;
    public int team;
    public long score;
    public int bonus;
    public int round;
    public int rank;
}
