/*
 * Holds an anchor's rank entry. equals and hashCode depend only on userId, so two beans for the
 * same user match in sets and maps whatever their score, name or level.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkbasiclib.struct.LevelNode;

public class AnchorBean {
    private long userId;
    private String nickName;
    private MeShowRankList rankList;
    private String suffix;
    private long score;
    private short medalId;
    private LevelNode level;

    public long getScore() {
        return score;
    }

    /**
     * Changing userId while the bean is in a hash set, or used as a map key, breaks lookups,
     * because the hash changes.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMedalId(short medalId) {
        this.medalId = medalId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnchorBean that = (AnchorBean) o;

        return userId == that.userId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits, as Long.hashCode does. Example: userId 4294967297
        // (2^32 + 1) gives 1 ^ 1 in the low word, so the result is 0.
        return (int) (userId ^ (userId >>> 32));
    }

    public void setRankList(MeShowRankList rankList) {
        this.rankList = rankList;
    }

    public void setLevel(LevelNode level) {
        this.level = level;
    }

    /**
     * With no rankList, only the suffix is returned. Otherwise the rank title is prefixed, so
     * title "Top" and suffix "1" give "Top1". A null suffix in that case adds the text "null".
     */
    public String getDisplayName() {
        return rankList == null ? suffix : (rankList.getTitle() + suffix);
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
