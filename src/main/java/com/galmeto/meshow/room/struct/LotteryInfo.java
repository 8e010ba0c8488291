/*
 * Lottery display data: content text, start and end icons, and a banner URL.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class LotteryInfo {
    public String lotteryContent;
    public String endIcon;
    public String startIcon;
    public String lotteryBannerUrl;
}
