/*
 * Keeps a GiftScroller's page dots in step with the page being shown.
 */
package com.galmeto.meshow.room.poplayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A GiftScroller turned to another page: its dots follow.
 */
class GiftPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final GiftScroller scroller;

    GiftPageChangeListener(GiftScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page before calling resetIndicator, which is then given the number of dots
        // currently in the layout.
        scroller.currentPage = position;
        scroller.resetIndicator(scroller.indicatorLayout.getChildCount());
    }
}
