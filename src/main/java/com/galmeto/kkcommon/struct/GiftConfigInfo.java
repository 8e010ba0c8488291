/*
 * Groups one special gift type with its list of GiftConfigDetailInfo entries.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftConfigInfo {
    //特殊礼物的类型
    public int giftType;
    //特殊礼物列表
    public ArrayList<GiftConfigDetailInfo> specialGiftInfoList;
}
