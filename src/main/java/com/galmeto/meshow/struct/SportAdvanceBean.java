/*
 * Public-field record for one sports match, with TYPE_WAIT (0) and TYPE_LIVE (1) as status codes.
 * equals and hashCode are overridden together over the same nine fields, so instances with
 * identical values compare equal and hash the same. Since the fields are public and mutable,
 * changing one after an instance is put into a hash-based collection changes its hash.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class SportAdvanceBean {
    public static final int TYPE_WAIT = 0; // 待开始
    public static final int TYPE_LIVE = 1; // 直播中

    public long roomId;
    public long startTime;
    /**
     * Meant to hold TYPE_WAIT or TYPE_LIVE, though nothing here restricts the value.
     */
    public int status; // 0：待开始，1：直播中
    public long matchId; // 赛事id
    public String matchName; // 赛事名称
    public String firstParticipantName; // 第一个参与方名称
    public String firstParticipantPhoneLogo; // 第一个参与方头像
    public String secondParticipantName; // 第二个参与方名称
    public String secondParticipantPhoneLogo; // 第二个参与方头像

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof returns false for a null argument and also accepts subclasses.
        if (!(o instanceof SportAdvanceBean)) return false;

        SportAdvanceBean that = (SportAdvanceBean) o;

        if (matchId != that.matchId) return false;
        if (roomId != that.roomId) return false;
        if (startTime != that.startTime) return false;
        if (status != that.status) return false;
        // Null-safe string comparison: two nulls are equal, and null against non-null is unequal.
        if (matchName != null ? !matchName.equals(that.matchName) : that.matchName != null)
            return false;
        if (firstParticipantName != null ? !firstParticipantName.equals(that.firstParticipantName) : that.firstParticipantName != null)
            return false;
        if (firstParticipantPhoneLogo != null ? !firstParticipantPhoneLogo.equals(that.firstParticipantPhoneLogo) : that.firstParticipantPhoneLogo != null)
            return false;
        if (secondParticipantName != null ? !secondParticipantName.equals(that.secondParticipantName) : that.secondParticipantName != null)
            return false;
        return secondParticipantPhoneLogo != null ? secondParticipantPhoneLogo.equals(that.secondParticipantPhoneLogo) : that.secondParticipantPhoneLogo == null;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XOR of its high and low halves, e.g. matchId 0x100000002
        // gives 1 ^ 2 = 3.
        int result = (int) (matchId ^ (matchId >>> 32));
        // Each step multiplies the running value by 31 and adds the next field's hash; null
        // strings add 0.
        result = 31 * result + (matchName != null ? matchName.hashCode() : 0);
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + status;
        result = 31 * result + (firstParticipantName != null ? firstParticipantName.hashCode() : 0);
        result = 31 * result + (firstParticipantPhoneLogo != null ? firstParticipantPhoneLogo.hashCode() : 0);
        result = 31 * result + (secondParticipantName != null ? secondParticipantName.hashCode() : 0);
        result = 31 * result + (secondParticipantPhoneLogo != null ? secondParticipantPhoneLogo.hashCode() : 0);
        return result;
    }
}
