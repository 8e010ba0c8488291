/*
 * One gift on the gift wall: the received count against the collection maximum, the points earned
 * per addition, and the top sender's profile.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GiftWallGiftItemInfo {
    public int giftId;
    public int topUserGender;
    public int eachAddCollectionPoints;
    public int giftCornerMarker;
    public long topUserId;
    public long maxCollectionCount;
    public long receivedCount;
    public String topUserNickname;
    public String topUserPortrait;

}
