/*
 * One prize entry: name, share of the total pool as a float, icon address and prize type.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class BindBoxRuleOddsInfo {
    public String awardName; //奖品名称
    public float odds;       //总奖池占比
    public String awardImgUrl; //图标地址
    public int awardType;   //奖品类型
}
