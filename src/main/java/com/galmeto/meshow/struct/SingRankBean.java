/*
 * Three-level ranking structure: the bean holds a count, a pathPrefix and a list of RoomListBean
 * songs, and each song holds a list of MusicTop3Bean users. Accessor names differ from field
 * names: getRoomList and setRoomList use musicList, and getMusicTop3 and setMusicTop3 use
 * rankList. count is stored apart from the list size.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class SingRankBean extends BaseBean {

    /**
     * 返回记录个数
     */
    private int count;
    /**
     * 图片路径前缀
     */
    private String pathPrefix;
    /**
     * 歌曲列表
     */
    private List<RoomListBean> musicList;

    public int getCount() {
        return count;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    /**
     * Reads the musicList field, which has no initializer, so this returns null until setRoomList
     * runs.
     */
    public List<RoomListBean> getRoomList() {
        return musicList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    /**
     * Writes into musicList; the class has no field named roomList.
     */
    public void setRoomList(List<RoomListBean> roomList) {
        this.musicList = roomList;
    }

    public static class RoomListBean extends BaseBean {
        /**
         * 演唱者
         */
        private String singer;

        /**
         * 歌曲时长
         * 61000
         */
        private long musicLength;

        /**
         * 歌曲名字
         */
        private String musicName;

        /**
         * 歌曲id
         * 1
         */
        private long musicId;

        /**
         * 排行前三的用户
         */
        private List<MusicTop3Bean> rankList;

        public String getSinger() {
            return singer;
        }

        public long getMusicLength() {
            return musicLength;
        }

        public String getMusicName() {
            return musicName;
        }

        public long getMusicId() {
            return musicId;
        }

        /**
         * Backed by rankList. Nothing here limits it to three entries, so a list of five is stored
         * and returned whole.
         */
        public List<MusicTop3Bean> getMusicTop3() {
            return rankList;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public void setMusicLength(long musicLength) {
            this.musicLength = musicLength;
        }

        public void setMusicName(String musicName) {
            this.musicName = musicName;
        }

        public void setMusicId(long musicId) {
            this.musicId = musicId;
        }

        public void setMusicTop3(List<MusicTop3Bean> rankList) {
            this.rankList = rankList;
        }

        public static class MusicTop3Bean extends BaseBean {
            /**
             * 用户id
             */
            private long userId;

            /**
             * 用户头像
             */
            private String portrait;
            /**
             * 用户性别
             */
            private int gender;

            public long getUserId() {
                return userId;
            }

            public String getPortrait() {
                return portrait;
            }

            /**
             * gender is a raw int, and no constants here map its values.
             */
            public int getGender() {
                return gender;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }
        }
    }
}
