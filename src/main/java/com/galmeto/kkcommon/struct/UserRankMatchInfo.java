/*
 * Carries one user's ranked-match entry as public fields: identity and portrait, the current dan
 * with its name and points, the next dan with its name and points, match time, win rate and rank.
 * The class has no logic, and its values are read and set directly.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserRankMatchInfo implements Serializable {
    public long userId;               //用户id
    public int gender;
    public String nickname;              //用户昵称
    public String portrait;             //用户头像
    public String pathPrefix;
    public int gameDan;               //段位等级
    public String gameDanName;           //段位等级名称
    public int time;                  //匹配时长
    public int integral;              //当前等级积分
    public int nextLevelGameDan;      //下一级段位等级
    public String nextLevelGameDanName;  // 下一段位等级名称
    public int nextLevelIntegral;     //下一级等级积分
    public int winningRate;
    public int ranking;           //当前排名
}
