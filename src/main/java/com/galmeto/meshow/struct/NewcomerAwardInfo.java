/*
 * Describes one newcomer award whose awardType holds a code; the TYPE constants name the codes 1
 * to 4, 6, 10 and 11, and 5 and 7 to 9 have no constant here.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class NewcomerAwardInfo {
    public static final int TYPE_MONEY = 1;
    public static final int TYPE_GIFT = 2;
    public static final int TYPE_VIP = 3;
    public static final int TYPE_CAR = 4;
    public static final int TYPE_MEDAL = 6;
    public static final int TYPE_STEALTH = 10;
    public static final int TYPE_DANMU = 11;

    public String awardName;
    public String awardImgUrl;
    public int awardType;
}
