/*
 * Room-level data layered on top of a user profile: the stream picture, category, popularity,
 * status, gift list, notice, label and cover. clone() returns the copy typed as RoomInfo.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.room.gift.Gift;

import java.util.ArrayList;

public class RoomInfo extends UserProfile implements Cloneable {

    public String roomPicUrl;//房间推流图片地址
    public String roomCategory;// 房间分类名
    public long roomPopularity; //房间热度

    /**
     * Starts at -1, which matches none of the listed status codes, until a real status is
     * assigned.
     */
    public int roomStatus = -1;
    //房间状态，9为正常 10为禁播 13封禁

    public ArrayList<Gift> giftList;

    /***
     * 房间公告
     ***/
    public String roomNotice;
    /***
     * 房间标签
     ***/
    public String roomLabel;
    /**
     * 房间封面
     */
    public String roomCover;


    /**
     * Narrows the return type only; how deep the copy goes is decided by UserProfile's clone().
     */
    @Override
    public RoomInfo clone() {
        return (RoomInfo) super.clone();
    }

}
