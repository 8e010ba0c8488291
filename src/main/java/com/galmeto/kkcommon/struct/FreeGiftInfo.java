package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * 免费礼物信息
 *
 */
@Keep
public class FreeGiftInfo {

    /**
     * 房间目标昵称
     */
    public String userNickname;

    /**
     * 房间目标userId
     */
    public long userId;

    /**
     * 周期内可赠送的数量
     */
    public int dayCount;

    /**
     * 周期内已赠送的数量
     */
    public int giftCount;

    /**
     * 周期天数
     */
    public int day;

    /**
     * 赠送的礼物id
     */
    public int giftId;

    /**
     * 免费类型
     */
    public int valid;
}
