/*
 * One ranking title level: icon, level, name, buff value, a minPoints to maxPoints range and a
 * coin award.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class MultiPKGameLevelInfo {

    //劣势buff
    public int pointsBuff;
    //图标
    public String titleIcon;
    //等级
    public int titleLevel;
    //名字
    public String titleName;
    //最小战斗力
    public int minPoints;
    //最大战斗力
    public int maxPoints;
    //奖励乱斗币
    public long awardLuanDouCoins;

}
