/*
 * Combines a daily-limit flag with a list of other users, each giving id, nickname, portrait,
 * gender, pet level and a boolean for whether fragments can be taken. The list starts empty and is
 * handed out and replaced by reference, so changes through either side show in the bean.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 对方萌宠等级数据，以及偷窃的状态
 */
public class TrainStealBean extends BaseBean {

    // 是否当日上限 1 - 被偷已达到当前上限 0-可偷
    private int isLimit;

    // 对方萌宠数据
    private List<ListBean> list = new ArrayList<>();

    // 状态
    public int getIsLimit() {
        // Returns the raw int code; no constants for 1 and 0 are defined in this class.
        return isLimit;
    }

    // 数据列表
    public List<ListBean> getList() {
        return list;
    }

    // 设置状态
    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    // 设置数据列表
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends BaseBean {

        private int gender;
        private String nickname;
        private int petLevel;
        private String portrait;
        /**
         * Declared long, while the user id in TrainDynamicBean entries is an int.
         */
        private long userId;
        // 是否可领取碎片 true - 可领取碎片
        private boolean canRubTag;

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPetLevel() {
            return petLevel;
        }

        public String getPortrait() {
            return portrait;
        }

        public long getUserId() {
            return userId;
        }

        //是否可领取碎片 true - 可领取碎片
        public boolean isCanRubTag() {
            // Follows the is-prefix boolean getter form; the flag is false until setCanRubTag is
            // called.
            return canRubTag;
        }

        public void setCanRubTag(boolean canRubTag) {
            this.canRubTag = canRubTag;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPetLevel(int petLevel) {
            this.petLevel = petLevel;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
