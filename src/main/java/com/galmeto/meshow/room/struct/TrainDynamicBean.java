/*
 * Holds a feed of entries, each pairing a user (id, nickname, portrait, gender) with a rub count
 * and a rub time. The outer bean owns the list and hands it out directly, so callers read and
 * change the same instance the bean holds.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class TrainDynamicBean extends BaseBean {

    /**
     * Starts as an empty ArrayList, so getDynamicsList returns a usable list even if no setter
     * ever runs.
     */
    private List<DynamicsListBean> dynamicsList = new ArrayList<>();

    public List<DynamicsListBean> getDynamicsList() {
        return dynamicsList;
    }

    /**
     * Stores the given reference as is; passing null makes the getter return null.
     */
    public void setDynamicsList(List<DynamicsListBean> dynamicsList) {
        this.dynamicsList = dynamicsList;
    }

    public static class DynamicsListBean extends BaseBean {

        private int gender;
        private String nickname;
        private String portrait;
        private int rubNumber;
        private long rubTime;
        private int userId;

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getRubNumber() {
            return rubNumber;
        }

        public long getRubTime() {
            return rubTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setRubNumber(int rubNumber) {
            this.rubNumber = rubNumber;
        }

        public void setRubTime(long rubTime) {
            this.rubTime = rubTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
