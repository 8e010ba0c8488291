/*
 * Gift description with display, price, ordering and combo fields. sortOrder and priority are
 * separate ordering values, and expireTime is a timestamp.
 */
package com.galmeto.kkcommon.struct;

public class GiftNode {
    public long giftId;
    // 礼物名
    public String name;
    public String imageUrl;
    // 特效图
    public String effectUrl;
    public int price;
    public int duration;
    public String category;
    // 排序
    public int sortOrder;
    //排列顺序
    public int priority;
    public String thumbUrl;
    // 礼物过期时间戳
    public long expireTime;

    public int rank;
    // 组合礼物数
    public int count;
    // 连送变化数
    public int comboCount;
    public String description;
    public int giftType;
}
