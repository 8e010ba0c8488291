/*
 * Serializable holder for one level tier: the level, its range bounds, the upgrade cost and
 * expected income, a cap and a bonus. Values go in through setters. Only level has a getter, and
 * toString gives a one-line summary.
 */
package com.galmeto.kkbasiclib.struct;

import java.io.Serializable;

public class LevelNode implements Serializable {
    private int level;        //星级
    private int levelValue;    //星级区间
    private int minValue;    //区间最小值
    private int maxValue;    //区间最大值
    private int consum;        //升级所需金额
    private int earn;        //升级包月预计收入
    private int cap;        //保护值
    private int bonus;        //升级奖励

    public int getLevel() {
        return level;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    @Override
    public String toString() {
        // The text lists level, levelValue, minValue, maxValue, consum and earn, but leaves out
        // cap and bonus. Two nodes that differ only in those two fields print the same.
        return "{levelNode : [ level "+level+"]"
                +"[levelValue "+levelValue+"]"
                +"[minValue "+minValue+"]"
                +"[maxValue "+maxValue+"]"
                +"[consum "+consum+"]"
                +"[earn "+earn+"]}";
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setEarn(int earn) {
        this.earn = earn;
    }

    public void setConsum(int consum) {
        this.consum = consum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
