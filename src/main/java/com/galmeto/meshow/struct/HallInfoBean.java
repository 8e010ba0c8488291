/*
 * Hall listing response built on BaseBean: a count, a dance-machine poster and a list of rooms.
 * Each room is a nested RoomListBean with stream, live type, nickname, online count, poster, id,
 * mode, source and screen type. Both types are plain getter and setter holders, and no field is
 * checked against another.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class HallInfoBean extends BaseBean {

    /**
     * Stored separately from roomList, so it need not match the list's size.
     */
    private int count;
    private String danceMachinePoster;
    /**
     * Null until set. The getter and the setter pass the same reference, so the list is shared
     * rather than copied.
     */
    private List<RoomListBean> roomList;

    public int getCount() {
        return count;
    }

    public String getDanceMachinePoster() {
        return danceMachinePoster;
    }

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDanceMachinePoster(String danceMachinePoster) {
        this.danceMachinePoster = danceMachinePoster;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    /**
     * Static, so rooms can be built without a HallInfoBean instance; it also extends BaseBean.
     */
    public static class RoomListBean extends BaseBean {

        private String liveStream;
        private int liveType;
        private String nickname;
        private int onlineCount;
        private String poster;
        private int roomId;
        private int roomMode;
        private int roomSource;
        private int screenType;

        public String getLiveStream() {
            return liveStream;
        }

        public int getLiveType() {
            return liveType;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnlineCount() {
            return onlineCount;
        }

        public String getPoster() {
            return poster;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomMode() {
            return roomMode;
        }

        public int getRoomSource() {
            return roomSource;
        }

        public int getScreenType() {
            return screenType;
        }

        public void setLiveStream(String liveStream) {
            this.liveStream = liveStream;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnlineCount(int onlineCount) {
            this.onlineCount = onlineCount;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomMode(int roomMode) {
            this.roomMode = roomMode;
        }

        public void setRoomSource(int roomSource) {
            this.roomSource = roomSource;
        }

        public void setScreenType(int screenType) {
            this.screenType = screenType;
        }
    }
}
