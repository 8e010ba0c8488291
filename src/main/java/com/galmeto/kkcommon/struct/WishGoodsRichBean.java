/*
 * Holds a count and a list of per-user entries, each with user id, nickname, portrait path, gender
 * and wish count, matching the sample JSON in the comments.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WishGoodsRichBean {

    /**
     * count : 10
     * wishGoodsRichList : [{"userId":222,"nickname":"aaa","portrait":"fd/a.jpg","gender":1,"wishCount":123}]
     */

    private int count;
    /**
     * Unlike the list in WishGoodsBean, this one is not initialized, so the getter returns null
     * until setWishGoodsRichList runs.
     */
    private List<WishGoodsRichListBean> wishGoodsRichList;

    public int getCount() {
        return count;
    }

    public List<WishGoodsRichListBean> getWishGoodsRichList() {
        return wishGoodsRichList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWishGoodsRichList(List<WishGoodsRichListBean> wishGoodsRichList) {
        this.wishGoodsRichList = wishGoodsRichList;
    }

    @Keep
    public static class WishGoodsRichListBean {

        /**
         * userId : 222
         * nickname : aaa
         * portrait : fd/a.jpg
         * gender : 1
         * wishCount : 123
         */

        private long userId;
        private String nickname;
        /**
         * The sample value is a relative path, not a full URL.
         */
        private String portrait;
        private int gender;
        /**
         * An int, while userId is a long; both are stored exactly as given.
         */
        private int wishCount;

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public long getUserId() {
            return userId;
        }

        public int getWishCount() {
            return wishCount;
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

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setWishCount(int wishCount) {
            this.wishCount = wishCount;
        }
    }
}
