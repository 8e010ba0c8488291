/*
 * Serializable channel description, filled through setters. Java serialization of a channel that
 * holds rooms works only if RoomNode is itself Serializable.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo implements Serializable{

    private String channelName;             //频道名称
    private int status;                     //频道状态
    private int channelId;                  //频道编号
    private int sortOrder;                  //排序值
    /**
     * Stored by reference through setRooms, so changes to the caller's list show here.
     */
    private ArrayList<RoomNode> rooms;      //频道内的房间信息
    private int channelType;                //频道类型
    /**
     * Independent of capacity; nothing checks that onlineCount stays within capacity.
     */
    private int onlineCount;                //在线用户数
    private int capacity;                   //频道容量
    private String coverUrl;                //频道封面

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setRooms(ArrayList<RoomNode> rooms) {
        this.rooms = rooms;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

}
