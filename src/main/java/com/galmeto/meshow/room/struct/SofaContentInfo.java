package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

/** 沙发赛中栏位用户解锁信息 */
@Keep
public class SofaContentInfo {

    /** 解锁内容 */
    public String showContent;

    /** 抢中的用户id */
    public long contendUserId;

    /** 被抢中的用户id */
    public long robbedUserId;
}
