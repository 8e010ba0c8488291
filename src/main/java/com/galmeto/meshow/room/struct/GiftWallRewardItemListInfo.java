/*
 * One gift wall reward tier, identified by uuid, with its collection points, award status and list
 * of reward items.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftWallRewardItemListInfo {
    public String uuid;
    public int awardCollectionPoints;
    public int awardStatus;
    public ArrayList<GiftWallRewardItemInfo> giftWallAwardItemList;
}
