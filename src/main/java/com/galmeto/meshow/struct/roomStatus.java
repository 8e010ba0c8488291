package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * State record; stateKey is a string, so compare codes as text such as "3", not as numbers.
 */
@Keep
public class roomStatus {
    /**
     * 状态码
     *
     * 1	预播报
     * 2	准备睡衣PK
     * 3	睡衣PK赛中
     * 4	PK惩罚
     * 5	创建房间预播报
     * 6	送个礼物吧
     * 7	送礼排行榜
     * 8	准备竖切
     * 9	准备横切
     * 10	竖切赛中
     * 11	横切赛中
     */
	public String stateKey;
    /**
     * 状态描述,国际化后必须为WonderfulShowLiveActivity中的key
     */
	public String stateDescription;
    /**
     * 对应设置状态的时间
     */
	public long setTime;
}
