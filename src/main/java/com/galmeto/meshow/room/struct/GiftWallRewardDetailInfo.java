/*
 * Gift wall reward details for a user: collection points, distance to the next unlock, the regular
 * and time-limited gift lists, and the reward tiers.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftWallRewardDetailInfo {
    public int collectionPoints;
    public int unlockDistance;
    public long userId;
    public int timeLimitGiftAwardPoints;
    public ArrayList<GiftWallGiftItemInfo> collectionDetail;
    public ArrayList<GiftWallGiftItemInfo> timeLimitCollectionDetail;
    public ArrayList<GiftWallRewardItemListInfo> userGiftAwardDetail;
}
