/*
 * Holds one delayed-open red packet and runs its countdown locally: tickSecond advances
 * systemTime, which is compared with openTime to give the time left. The countdown moves only when
 * callers call tickSecond, and end jumps straight to the open moment. Instances sort by openTime,
 * earliest first. Gson's @SerializedName maps several fields to JSON keys other than their own
 * names.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class DelayRedPacket implements Comparable<DelayRedPacket> {
    /*
-10001  参数错误
-10002  套红包数已达到上限
-10003  房间被禁用
-10004  权限不足
-10005  系统错误
-10006  您发送的红包不能为空，支持输入空格占位
-10007  红包上移细节
-10008  无参数
-10009  此房间红包及魅力包已禁用，换一个房间试试呢:）
-10010  分享红包个数不足，暂不能进行发送
-10011  分享红包每个分享的金额小于0
-10012  分享红包每个分享的金额大于100
-10013  暂不支持多个分享
-10014  只能抢10光钻及以下的情人节红包
-10015  情人节红包已派发完毕，期待你下次来抢哟
-10016  只能抢主播女且关注了主播且黄金会员及以上的用户
-10017  只能抢主播关注的1000级用户
-10018  禁止连续抢贵族的情人节红包
-10019  您的情人节红包已达上限，领过的即开即用，待开的我们会帮你保留的:）
-10021  家族会长礼包
-10022  XO及以上红包
-10023  实时榜前三红色4个
-10024  实时榜第四红色6个
-10025  实时榜第五到第十红色8个
-10028  新游戏礼包
-10031  幸运数字红包请使用V4.6以及以上版本
-10032  您的房间列表中到达指定位置时才可以发送平台光钻红包
-10033  系统正忙，请稍后再试试
-10034  新人9.块
-10099  敬请期待  （禁言也是这个code）
-10093 ai
-10097 【通用创建红包code】
     */
    public String TagCode;
    public String TagMsg;

    public long amount;
    public int count;
    public long dtime;
    public long userId;
    public int gender;
    public long roomId;
    public String redId;
    public String sendId;
    public int redType;
    public long validTime;
    public int intimacyLimit;
    public long openTime;
    public int isPlatform;
    public String pathPrefix;
    public String portraitOriginal;
    public int actorCoffers;
    public String conditionTag;
    public int conditionTimes;
    public int state;
    public long systemTime;
    public long sendTime;
    /**
     * Reads and writes the JSON key redEnveloperName, not redName.
     */
    @SerializedName("redEnveloperName")
    public String redName;
    public long deadLine;
    /**
     * Gson reads either nickname or nickName but always writes nickname.
     */
    @SerializedName(value = "nickname", alternate = {"nickName"})
    public String nickname;
    @SerializedName("secretKey")
    public String verification;

    /**
     * Adds 1000 per call; with openTime 5000 and systemTime 2000, three calls bring getLeftTime to
     * 0.
     */
    public void tickSecond() { //延时打开红包广播倒数计时
        systemTime += 1000;
    }

    /**
     * Sets systemTime to openTime, so getLeftTime returns 0 and isTimeEnd returns true at once.
     */
    public void end() {
        systemTime = openTime;
    }

    /**
     * Clamps at zero: openTime 5000 with systemTime 6000 gives 0 rather than -1000.
     */
    public long getLeftTime() {
        long result = openTime - systemTime;
        return result <= 0 ? 0 : result;
    }

    public boolean isTimeEnd() {
        long leftTime = getLeftTime();
        return leftTime <= 0;
    }

    @Override
    public String toString() {
        return "DelayRedPacket{" +
                "sendId='" + sendId + '\'' +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", amount=" + amount +
                ", dtime=" + dtime +
                ", systemTime=" + systemTime +
                ", deadLine=" + deadLine +
                '}';
    }

    /**
     * Orders by openTime ascending; equal openTime values, and a null argument, return 0 instead
     * of throwing.
     */
    @Override
    public int compareTo(@NonNull DelayRedPacket o) {
        if (o != null) {
            if (this.openTime > o.openTime) {
                return 1;
            } else if (this.openTime < o.openTime) {
                return -1;
            }
        }
        return 0;
    }

}
