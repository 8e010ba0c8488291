/*
 * One hourly-rank award record: the user's profile, the amount, an extra-award flag and a
 * timestamp.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class HourRankAwardRecordInfo {
    public long userId;
    public String portrait;
    public String nickname;
    public int gender;
    public int isExtra;
    public long amount;
    public long timestamp;
}
