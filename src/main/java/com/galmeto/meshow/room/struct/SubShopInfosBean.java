package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

/**
 * Holds a count and a list of sub-shop user entries, each with user id, nickname, portrait, gender
 * and rich level. All access goes through plain getters and setters with no logic. The count is
 * stored on its own and is never checked against the list size.
 */
public class SubShopInfosBean extends BaseBean {

    private int count;

    private List<SubShopInfoBean> subShopInfos;

    public int getCount() {
        return count;
    }

    public List<SubShopInfoBean> getSubShopInfos() {
        return subShopInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubShopInfos(List<SubShopInfoBean> subShopInfos) {
        this.subShopInfos = subShopInfos;
    }

    /**
     * An inner class, not a static one, so each instance is tied to an enclosing SubShopInfosBean
     * and must be created as outer.new SubShopInfoBean(). The compiler adds that outer instance as
     * a hidden constructor parameter, so there is no true no-argument constructor.
     */
    public class SubShopInfoBean extends BaseBean{
        /**
         * 用户 ID
         */
        private long userId;
        /**
         * 用户昵称
         */
        private String nickname;
        /**
         * 用户头像
         */
        private String portrait;
        /**
         * 性别
         */
        private int gender;
        /**
         * 富豪等级
         */
        private int richLevel;

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getRichLevel() {
            return richLevel;
        }

        public long getUserId() {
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

        public void setRichLevel(int richLevel) {
            this.richLevel = richLevel;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
