/*
 * Holds the red-packet sending settings as plain public fields, with no checks or links between
 * the values. @Keep stops code shrinking from removing or renaming the class and its members, so
 * the field names stay as written. The only behavior is a toString that prints a subset of the
 * fields.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BonusConfigBean {
    public int actorCoffersAmount;//最多可设置的币数
    public int canBuyPlatform;//发送礼物红包是否可以购买幸运数字红包   1可以 0不可以
    public int intimacyLimit;//亲密度
    public int maxCoffers;//礼物总数
    public int maxCount;//最大红包个数
    public int maxMoney;//最大分享光钻个数
    public int minCount;//最小红包个数
    public int minMoney;
    public int minRichLevel;//财富等级门槛
    public int platformMoney;//购买的幸运红包可以派发的金额
    public long validTime;//有效时间(分钟)
    public int redModel;//1普通红包 2幻彩红包

    public int shareMaxMoney;//分享红包最大值
    public int shareMinMoney;//分享红包最小值
    public String shareSpeakDesc;//分享红包描述
    public int speakLoudShowMoney;//高额临界值
    public int canShowSpeak;//是否显示图文描述信息 1可以 0不可以
    public long openWaitTime; //普通分享红包打开按钮等待时长 单位ms

    /**
     * Starts as an empty list, so it can be iterated without a null check until something assigns
     * null to it.
     */
    public List<GiftListBean> giftList = new ArrayList<>();
    public List<Integer> redTypeList = new ArrayList<>();

    public String TagCode;
    public String TagMsg;
    public List<Integer> intimacyList = new ArrayList<>();

    /**
     * One entry of giftList, pairing a gift id and name with a count; it declares no toString, so
     * giftList prints each entry with Object's default form.
     */
    @Keep
    public static class GiftListBean {
        public int giftCount;
        public int giftId;
        public String giftName;
    }

    /**
     * Leaves out minMoney, every share field, canShowSpeak, openWaitTime and intimacyList, so log
     * output built from it does not show those values.
     */
    @Override
    public String toString() {
        return "BonusConfigBean{" +
                "TagCode='" + TagCode + '\'' +
                ", TagMsg='" + TagMsg + '\'' +
                ", actorCoffersAmount=" + actorCoffersAmount +
                ", canBuyPlatform=" + canBuyPlatform +
                ", intimacyLimit=" + intimacyLimit +
                ", maxCoffers=" + maxCoffers +
                ", maxCount=" + maxCount +
                ", maxMoney=" + maxMoney +
                ", minCount=" + minCount +
                ", minRichLevel=" + minRichLevel +
                ", platformMoney=" + platformMoney +
                ", redModel=" + redModel +
                ", validTime=" + validTime +
                ", giftList=" + giftList +
                ", redTypeList=" + redTypeList +
                '}';
    }
}
