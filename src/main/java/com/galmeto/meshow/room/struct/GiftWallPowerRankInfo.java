/*
 * A user's own gift wall rank and score, plus the list of ranked entries shown with it.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftWallPowerRankInfo {
    public int ranking;
    public long userId;
    public String nickname;
    public int gender;
    public int rankScore;
    public ArrayList<GiftWallRankItemInfo> rankList;
    public String portrait;

}
