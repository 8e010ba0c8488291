/*
 * Snapshot of one match between a left and a right team, each a CommonPKInfo team object, with
 * status and timing codes and a score per side held here as well as in each team's score field.
 */
package com.galmeto.kkcommon.struct;

public class CommonPKInfo {
    public long pkId;
    public int pkType;// 1 PK; 2 比速;
    public int status; // 状态：1：进行中，2：结束
    public long startTime; // 比赛开始时间：单位，毫秒
    public int duration; //比赛时长, 单位s,正计时时无此字段
    public int countdown; //比赛倒计时多余进行时间，单位s，负计时时无此字段

    public CommonPKTeamInfo leftTeam;
    public CommonPKTeamInfo rightTeam;
    public int leftScore;
    public int rightScore;
}
