/*
 * A ViewPager whose touch swiping is off until setScanScroll(true) is called. While off, both
 * touch hooks return false, so the pager neither intercepts nor consumes touches and they go to
 * its children or parent. Page changes made through setCurrentItem still work either way.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSrcollViewPager extends ViewPager {
    /**
     * Defaults to false, so swiping stays off unless a caller enables it.
     */
    private boolean scanScrollEnabled = false;

    public NoSrcollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled)
            return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled)
            return super.onTouchEvent(ev);
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScanScroll(boolean enabled) {
        scanScrollEnabled = enabled;
    }
}
