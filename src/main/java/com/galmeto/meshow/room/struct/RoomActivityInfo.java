/*
 * Carries a room activity's display data (icon, unit, gift id, image, link, and colours as
 * strings) and its ranking figures as plain public fields. The ranking figures come in two
 * matching sets, personal and family, each with an order, a running total and a gap. toString is
 * its only behaviour and gives a one-line text dump.
 */
package com.galmeto.meshow.room.struct;

public class RoomActivityInfo {

    /** 活动图标*/
    public String activityIcon;
    /** 统计榜单单位*/
    public String statisticUnit;
    /** 礼物id*/
    public int giftId;
    /** 活动排行榜赠送的礼物的图片*/
    public String androidIcon;
    /**活动URL*/
    public String activityUrl;
    /**背景色*/
    public String backgroundRgb;
    /** 文本色*/
    public String textRgb;
    /** 个人周期内累计排行*/
    public int order;
    /** 周期内 个人排行榜累计总数*/
    public int totalCount;
    /**周期内 个人排行榜差额数*/
    public int diffCount;
    /**房间展示形式*/
    public int roomShowType;
    /**家族周期内累计排行*/
    public int familyOrder;
    /**周期内,家族排行榜累计总数*/
    public int familyTotalCount;
    /**周期内 家族排行榜差额数*/
    public int familyDiffCount;

    @Override
    public String toString() {
        // Prints every field, but the three family fields come out as total count, diff count,
        // then order, not in the order they are declared.
        return "RoomActivityInfo{" +
                "activityIcon='" + activityIcon + '\'' +
                ", statisticUnit='" + statisticUnit + '\'' +
                ", giftId=" + giftId +
                ", androidIcon='" + androidIcon + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", backgroundRgb='" + backgroundRgb + '\'' +
                ", textRgb='" + textRgb + '\'' +
                ", order=" + order +
                ", totalCount=" + totalCount +
                ", diffCount=" + diffCount +
                ", roomShowType=" + roomShowType +
                ", familyTotalCount=" + familyTotalCount +
                ", familyDiffCount=" + familyDiffCount +
                ", familyOrder=" + familyOrder +
                '}';
    }
}
