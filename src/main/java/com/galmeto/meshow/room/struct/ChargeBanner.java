/*
 * Charge banner flag plus an optional activity and room banner.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.ActivityInfo;

public class ChargeBanner {
    public boolean show;
    public ActivityInfo activity;
    public RoomBannerInfo roomBanner;
}
