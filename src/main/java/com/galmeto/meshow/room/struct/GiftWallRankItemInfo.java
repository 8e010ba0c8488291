/*
 * One entry in a gift wall ranking: the user's profile and rank score.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GiftWallRankItemInfo {
    public long userId;
    public String nickname;
    public String portrait;
    public int gender;
    public int rankScore;
}
