/*
 * A user's gift wall summary: lit and total counts, a completion flag and the gift ids to show.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GiftWallMenuInfo {
    public long userId;
    public int lightUpCount;
    public int giftCount;
    public boolean allCollection;
    public int[] showGiftIdList;
}
