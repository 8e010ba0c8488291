/*
 * Groups a room id with a list of UpdatePanelBean entries, each holding one user's level data, two
 * money amounts, time left, gift ids and a gift rate. Both classes are plain getter and setter
 * holders with no checks, and list and giftIds are kept as the very objects passed in.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class UserUpdateShowPanelBean extends BaseBean {

    private long roomId;
    private List<UpdatePanelBean> list;

    public List<UpdatePanelBean> getList() {
        return list;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setList(List<UpdatePanelBean> list) {
        this.list = list;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Static nested, so it can be created without an outer UserUpdateShowPanelBean instance.
     */
    public static class UpdatePanelBean extends BaseBean {
        private long userLevelHistId;
        private long userId;
        private String nickname;
        private int userLevel;
        private long showMoney;
        private int leftTime;
        /**
         * Stored and returned by reference through setGiftIds and getGiftIds, so a caller's later
         * changes to the array show in this object.
         */
        private int giftIds[];
        private int giftRate;
        private long kkShowMoney;

        /**
         * Public mutable flag, false on creation and left out of toString; no code here reads or
         * sets it.
         */
        public boolean isOpenPannel = false;


        public int[] getGiftIds() {
            return giftIds;
        }

        public int getGiftRate() {
            return giftRate;
        }

        public long getKkShowMoney() {
            return kkShowMoney;
        }

        public int getLeftTime() {
            return leftTime;
        }

        public String getNickname() {
            return nickname;
        }

        public long getShowMoney() {
            return showMoney;
        }

        public long getUserId() {
            return userId;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public long getUserLevelHistId() {
            return userLevelHistId;
        }

        public void setGiftIds(int[] giftIds) {
            this.giftIds = giftIds;
        }

        public void setGiftRate(int giftRate) {
            this.giftRate = giftRate;
        }

        public void setKkShowMoney(long kkShowMoney) {
            this.kkShowMoney = kkShowMoney;
        }

        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setShowMoney(long showMoney) {
            this.showMoney = showMoney;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public void setUserLevelHistId(long userLevelHistId) {
            this.userLevelHistId = userLevelHistId;
        }

        /**
         * Builds one line of "label : value" pairs covering every private field of the entry,
         * without isOpenPannel.
         */
        @Override
        public String toString() {
            return "userLevelHistId : " + userLevelHistId + " userId : " + userId + " nickname : "
                    + nickname + " userLevel : " + userLevel + " showMoney : " + showMoney
                    + " leftTime : " + leftTime + " giftIds : " + giftIds + " giftRate : " + giftRate
                    + " kkShowMoney : " + kkShowMoney;
        }
    }
}
