package com.galmeto.kkcommon.widget.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller for a banner's ViewPager that pages in a set time instead of the pager's own.
 */
public class BannerScroller extends Scroller {
    private int duration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
