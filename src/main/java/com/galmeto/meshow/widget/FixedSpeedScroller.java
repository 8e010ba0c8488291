package com.galmeto.meshow.widget;

import android.widget.Scroller;

/**
 * Scroller whose scrolls all use scrollDuration, whatever duration a caller asks for.
 */
public class FixedSpeedScroller  extends Scroller {

    protected FixedSpeedScroller() {
        super(null);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Nothing shown sets it, so it stays 0 unless assigned elsewhere.
     */
    private int scrollDuration;
}
