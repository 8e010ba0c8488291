/*
 * A user's gift wall rank and score, with the top award groups and the list of ranked entries.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftWallUserRewardPowerInfo {
    public int ranking;
    public long userId;
    public String nickname;
    public int gender;
    public int rankScore;
    public ArrayList<GiftWallTopRewardItemInfo> topAwardInfo;
    public ArrayList<GiftWallRankItemInfo> rankList;
    public String portrait;
}
