package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * Kept so reflective parsing still matches these field names.
 */
@Keep
public class MixGiftInfo {

    //id
    public long id;
    //礼物id
    public int giftId;
    //材料id
    public int materialId;
    //宝石id
    public int jewelId;
    //礼物数量
    public long giftCount;
    //材料数量
    public long materialCount;
    //宝石数量
    public long jewelCount;

}
