/*
 * Mutable snapshot of one PK match. It holds creation, start, end and update times, the left and
 * right teams, separate winner, loser, draw and MVP team slots, and integer codes whose meanings
 * are listed in the field comments.
 */
package com.galmeto.kkcommon.struct;

public class PKInfo {
    public long pkId;
    public long createTime;
    public long startTime;
    //对战时长，单位分钟
    public long duration;
    public long endTime;
    public long updateTime;
    public PKTeamInfo leftTeam;
    public PKTeamInfo rightTeam;
    public PKTeamInfo winnerTeam;
    public PKTeamInfo loserTeam;
    public PKTeamInfo drawTeam;
    public PKTeamInfo mvpTeam;
    public String title;
    //0战斗中，1已结束
    public boolean isFinished;
    //0平局， 1左队赢， 2右队赢
    public int winner;
    //0展示贡献（主持人控制pk过程），1极速贡献（按照礼物流水计算贡献），2直播结束算贡献
    public int score;
    //0实时pk，1挖矿pk
    public int type;
    //当前第几轮
    public int round;
    //PK模式，1单轮PK， 2五轮PK， 3多轮PK， 4无限拉锯
    public int mode;
    //惩罚最小时长开始时间
    public long punishStart;
    //惩罚结束时间
    public long punishEndTime;
}
