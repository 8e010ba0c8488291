/*
 * Describes one box, and the STATUS constants name the boxStatus values 0 to 3.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class NewcomerBoxInfo {
    public static final int STATUS_LOCK = 0;
    public static final int STATUS_UNLOCK = 1;
    public static final int STATUS_RECEIVE = 2;
    public static final int STATUS_UNLOCKING = 3;

    public int index;
    public String boxImgUrl;
    public String boxShakeSvgUrl;
    public String awardName;
    public String awardImgUrl;
    /**
     * Defaults to 0, which equals STATUS_LOCK, so a new instance reads as locked.
     */
    public int boxStatus;
}
