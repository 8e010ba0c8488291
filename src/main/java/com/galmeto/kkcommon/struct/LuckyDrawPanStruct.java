/*
 * Four public arrays of gift ids, names, images and colours, kept from code shrinking by @Keep.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyDrawPanStruct {
    //礼物id
    public Integer[] giftId;
    //礼物名称
    public String[] giftName;
    //礼物图片
    public String[] image;
    //颜色
    public String[] color;
}
