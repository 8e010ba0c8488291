/*
 * One reward prop in a gift wall tier, with name, icon and count; isDay is true only for types 3,
 * 4, 6 and 7.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GiftWallRewardItemInfo {
    public String days;
    public int type;
    public String propName;
    public long propId;

    public String propIcon;

    public String count;

    public boolean isDay() {
        return type == 3 || type == 4 || type == 6 || type == 7;
    }

}
