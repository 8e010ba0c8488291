/*
 * Carries one column entry for a listing: schedule, text and type fields from the API, a CDN url
 * with a state telling how it was obtained, plus the activity and room list shown with it. The
 * display index and payload come from FlexibleLiveItem. Every other member is a plain setter or
 * getter with no validation.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.struct.ActivityInfo;

import java.util.List;

/**
 * 有的item可能有标识、有的没有(热门只有标签成员，关注似乎没有)，动效用位置index
 */
public class ColumnItem extends FlexibleLiveItem {
    /**
     * Defaults to an empty string rather than null, so it can be read without a null check.
     */
    public String label = "";

    /**
     * 如何收到这条cdn url
     */
    public enum cdnState {
        CDN_NEED_GET,
        CDN_HAVE,
        API
    }

    /**
     * api获取的数据
     */
    private long startTime;
    private long duration;
    private int position;
    private String cdnUrl;
    private String name;
    private String desc;
    private int type;
    private int status; // 当前状态2正在专场中，1有专场未开始，0 无专场
    /**
     * Stays null on a new item until setCdnState is called.
     */
    private cdnState cdnState;

    public String getDesc() {
        return desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCdnState(ColumnItem.cdnState cdnState) {
        this.cdnState = cdnState;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public cdnState getCdnState() {
        return cdnState;
    }

    private ActivityInfo activityInfo;
    /**
     * setRooms stores the caller's list reference as given and getRooms returns that same list, so
     * a change made through either side shows in both.
     */
    private List<RoomNode> rooms;

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setRooms(List<RoomNode> rooms) {
        this.rooms = rooms;
    }

    public List<RoomNode> getRooms() {
        return rooms;
    }

    public int getType() {
        return type;
    }
}
