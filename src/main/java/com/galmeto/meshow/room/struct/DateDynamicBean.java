/*
 * Profile entry for a user: identity and bio, gender and city, live and online status with the
 * current room, last logout time, actor tag and a list of display tags.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class DateDynamicBean extends BaseBean {
    public long userId;
    public String nickName;
    public String portrait;
    public String introduction;
    public int gender;
    public int city;
    public int isLive;
    public long currentRoomId;
    public int roomSource;
    public long lastLogoutTime;
    public String displayAreaName;
    public int streamType;
    public int onlineStatus;          //凯麦在线状态
    public int actorTag;             //女神/数字女神类型（0：没参与/1：女神/2：数字女神）
    public List<DateDynamicTagBean> userTagS;

}
