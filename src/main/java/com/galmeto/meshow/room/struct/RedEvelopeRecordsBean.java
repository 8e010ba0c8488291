/*
 * Holds a count, a path prefix string and a list of record entries, each entry carrying an amount,
 * gender, nickname, portrait and user id. All values are reached through plain getters and setters
 * with no checks or logic, so the count is never compared with the list size.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class RedEvelopeRecordsBean extends BaseBean {

    private int count;

    private String pathPrefix;

    /**
     * The field itself is named getList, so its accessors below are named getGetList and
     * setGetList after it.
     */
    private List<EvelopeRecordBean> getList;

    public int getCount() {
        return count;
    }

    public List<EvelopeRecordBean> getGetList() {
        return getList;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGetList(List<EvelopeRecordBean> getList) {
        this.getList = getList;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    /**
     * Static nested, so an entry can be created without an enclosing RedEvelopeRecordsBean
     * instance.
     */
    public static class EvelopeRecordBean extends BaseBean {

        private long amount;

        private int gender;

        private String nickname;

        private String portrait;

        private long userId;

        public long getAmount() {
            return amount;
        }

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

        public void setAmount(long amount) {
            this.amount = amount;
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
    }
}
