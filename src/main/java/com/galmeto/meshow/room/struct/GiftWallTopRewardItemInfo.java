/*
 * A named award with the list of reward items it contains.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftWallTopRewardItemInfo {
    public String awardName;
    public ArrayList<GiftWallRewardItemInfo> awardList;

}
