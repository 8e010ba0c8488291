/*
 * A selectable gift choice with id, name and count; isSelect starts false.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class WelfareLotterySetGiftInfo {
    public long giftId;
    public String giftName;
    public int giftNum;
    public boolean isSelect = false;
}
