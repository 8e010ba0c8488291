/*
 * Holds the state of one box on top of BaseLiveFinishAndOpenBoxInfo: an icon, status, awards,
 * times, counts and a screen position. The fields are package-private and written through public
 * setters; no getters are declared here, so code outside this package cannot read them from this
 * class. Each setter stores its value as given, with no range or consistency check, so keeping
 * status, times and counts in step is left to callers.
 */
package com.galmeto.kkcommon.struct;

import java.util.List;

public class Box extends BaseLiveFinishAndOpenBoxInfo {
    String boxIcon;// 宝箱图标
    int boxStatus; // 宝箱状态：1:未领取；2：已领取；
    /**
     * Has no initializer, so it stays null until setAwards is called.
     */
    List<AwardInfo> awards; //直播间抽取的奖励
    long startTime; // 宝箱开始时间，单位：秒
    long expireTime; // 过期时间 单位：秒
    int boxType; // 2，等级，3等待
    String boxName;
    int level; // 财富等级
    int openCount; // 开启次数
    int position; // 宝箱位置：0:左上，1:右上，2:左下，3:右下
    long lastOpenTime; // 开启间隔
    long beginTime; // 开始/计时时间：用于计算倒计时
    boolean opened; // 是否已打开
    long finishTime; //直播时长
    int boxCount; //宝箱个数

    public void setOpened(boolean open) {
        opened = open;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setBoxStatus(int boxStatus) {
        this.boxStatus = boxStatus;
    }

    public void setBoxIcon(String boxIcon) {
        this.boxIcon = boxIcon;
    }

    /**
     * Stores the given list reference itself, so later changes made to that list through other
     * references show through this box.
     */
    public void setAwards(List<AwardInfo> awards) {
        this.awards = awards;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

}
