/*
 * Ranking data for one board: the viewer's own entry (score, nickname, id, position, portrait
 * parts and a RankListBean), the full rank list and a separate top-three list. Both lists start as
 * empty ArrayLists, so their getters return non-null lists until setRankList is given null.
 * setRankList stores the caller's list by reference, while setTop3List copies the entries into the
 * list this object owns.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class PlayRankBean extends BaseBean {
    /**
     * Stays null until setMyRankBean is called, because no default is created.
     */
    private RankListBean myRankBean;
    private long score;
    private String nickname;
    private long userId;
    private int position;
    private String pathPrefix;
    private String portrait_path_original;
    /**
     * setRankList replaces this list, so afterwards this field and the caller's list are the same
     * object and a change to one shows in the other.
     */
    private List<RankListBean> rankList = new ArrayList<>();

    /**
     * Never reassigned, so a reference returned earlier by getTop3List shows whatever a later
     * setTop3List call puts in.
     */
    private List<RankListBean> top3List = new ArrayList<>();

    public RankListBean getMyRankBean() {
        return myRankBean;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getPortrait_path_original() {
        return portrait_path_original;
    }

    public int getPosition() {
        return position;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public long getScore() {
        return score;
    }

    public long getUserId() {
        return userId;
    }

    public void setMyRankBean(RankListBean rankListBean) {
        this.myRankBean = rankListBean;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setPortrait_path_original(String portrait_path_original) {
        this.portrait_path_original = portrait_path_original;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRankList(List<RankListBean> rankList) {
        this.rankList = rankList;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Clears the list, then copies the argument into it. Passing the list returned by getTop3List
     * empties it before addAll reads it, so the result is empty. A null argument clears the list
     * and then throws NullPointerException from addAll.
     */
    public void setTop3List(List<RankListBean> top3List) {
        this.top3List.clear();
        this.top3List.addAll(top3List);
    }

    public List<RankListBean> getTop3List() {
        return top3List;
    }

    /**
     * Entry for one ranked user; its nickname accessors are spelled getNickName and setNickName
     * while the field is nickname.
     */
    public static class RankListBean extends BaseBean {
        private String nickname;
        private long score;
        private long userId;
        private int position;
        private int gender;
        private String portrait_path_original;

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickname;
        }

        public String getPortrait_path_original() {
            return portrait_path_original;
        }

        public int getPosition() {
            return position;
        }

        public long getScore() {
            return score;
        }

        public long getUserId() {
            return userId;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickName(String nickname) {
            this.nickname = nickname;
        }

        public void setPortrait_path_original(String portrait_path_original) {
            this.portrait_path_original = portrait_path_original;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
