/*
 * Gson-mapped record for one room or user in the interest search results. Its field names match
 * the JSON keys, and @Keep preserves those names. getRoomId falls back to userId when roomId is 0;
 * for example, roomId 0 with userId 123 gives 123. isActor is true only for actorTag 1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SearchInterestBean {
    private long roomId;
    public long userId;
    public int liveType;
    public String nickname;
    public long lastTime;
    public int roomSource;
    public String portrait_path_1280;
    public String portrait_path_256;
    public String portrait_path_original;
    public String portrait_path_128;
    public String portrait_path_48;
    public String portrait_path_756;
    public String portrait_path_400;
    public String roomThumb_small;
    public int actorTag;
    public int onlineCount;

    public String portrait_path_272;
    public String pathPrefix;
    public int richLevel;
    public int actorLevel;
    /**
     * Starts at -1 so a response without gender stays distinguishable from 0.
     */
    public int gender = -1;
    public int screenType;
    public int fansCount;

    /**
     * Stays null when the JSON has no comments key.
     */
    public List<CommentsBean> comments;

    public long getRoomId() {
        return roomId == 0 ? userId : roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isActor(){
        return actorTag == 1;
    }

    @Keep
    public static class CommentsBean{
        public String comment;
    }

    /**
     * Prints the stored roomId itself, not the userId fallback from getRoomId.
     */
    @Override
    public String toString() {
        return "roomId=" + roomId + "\n"
                + "userId = " + userId  + "\n"
                + "liveType = " + liveType + "\n"
                + "nickName = " + nickname + "\n"
                + "lastTime = " + lastTime + "\n"
                + "onlineCount =" + onlineCount + "\n"
                + "gender =" + gender + "\n"
                + "thumb_small = " + roomThumb_small
                ;
    }
}
