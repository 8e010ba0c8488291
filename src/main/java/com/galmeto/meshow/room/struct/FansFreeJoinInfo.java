/*
 * Says whether joining can be free, with the intimacy level and gift value involved.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FansFreeJoinInfo {
    public boolean canFree;
    public long oldIntimacyLevel; // 旧贵族升到新贵族的亲密度等级
    public long price; // 填补亲密度升级的礼物价值
}
