/*
 * One gift's id, name, image URL and odds, with the odds kept as an unparsed String.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyDrawPanOddsInfo {
    //礼物id
    public int giftId;
    //礼物名称
    public  String  giftName;
    //礼物图片
    public  String  giftImgUrl;
    //礼物概率
    public String odds;
}
