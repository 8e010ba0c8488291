/*
 * Describes one song and its ranking list: music id, length, name, singer, path prefix and a list
 * of RoomListBean entries. The list field is named singleRankingList but is exposed through
 * getRoomList and setRoomList, so the field and accessor names differ. RoomListBean carries one
 * ranked user's position, score, identity and levels. Both classes extend BaseBean.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class SingleSingRankBean extends BaseBean {

    private long musicId;
    private int musicLength;
    private String musicName;
    private String pathPrefix;
    private String singer;
    /**
     * Anything that maps fields by name sees singleRankingList, while Java callers use getRoomList
     * and setRoomList.
     */
    private List<RoomListBean> singleRankingList;

    public long getMusicId() {
        return musicId;
    }

    public int getMusicLength() {
        return musicLength;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getSinger() {
        return singer;
    }

    /**
     * Returns the stored reference, which is null when nothing was set.
     */
    public List<RoomListBean> getRoomList() {
        return singleRankingList;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setMusicLength(int musicLength) {
        this.musicLength = musicLength;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setRoomList(List<RoomListBean> singleRankingList) {
        this.singleRankingList = singleRankingList;
    }

    /**
     * One entry of the ranking list; ranking and score are stored as given and are not checked for
     * order here.
     */
    public static class RoomListBean extends BaseBean{

        private int actorLevel;
        private int gender;
        private boolean isActor;
        private String nickName;
        private String portrait;
        private int ranking;
        private int richLevel;
        private int score;
        private long userId;

        public int getActorLevel() {
            return actorLevel;
        }

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getRanking() {
            return ranking;
        }

        public int getRichLevel() {
            return richLevel;
        }

        public int getScore() {
            return score;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * The boolean field isActor is exposed as isIsActor and setIsActor.
         */
        public boolean isIsActor() {
            return isActor;
        }

        public void setActorLevel(int actorLevel) {
            this.actorLevel = actorLevel;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsActor(boolean isActor) {
            this.isActor = isActor;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setRichLevel(int richLevel) {
            this.richLevel = richLevel;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
