/*
 * A lucky-play participant: profile fields plus the player's index.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyPlayUserInfo {
    public long userId;
    public String portrait;
    public String nickname;
    public int index;
    public int gender;
}
