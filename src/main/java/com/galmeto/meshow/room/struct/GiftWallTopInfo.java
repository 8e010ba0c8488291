/*
 * A user's gift wall header: a completion flag and the gifts for the scrolling list.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftWallTopInfo {
    public long userId;
    public boolean allCollection;
    public ArrayList<GiftWallGiftItemInfo> scrollGiftList;
}
