/*
 * Plain data holder for one lottery: draw id, words, award, gift and its counts, participation
 * totals and several time values.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class WelfareLotteryInfo {
    public int type;
    public long actorDrawId;
    public String words;
    public String awardName;
    public int num;
    public long giftId;
    public String giftName;
    public long partInGiftNum;
    public long partInUserNum;
    public int giftNum;
    /** 倒计时 **/
    public long time;
    /** 参与的必须时间 **/
    public long partInTime;
    public long leftTime;
}
