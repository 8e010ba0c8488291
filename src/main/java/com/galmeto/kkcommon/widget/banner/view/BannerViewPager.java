/*
 * A ViewPager whose touch handling can be switched off with setScrollable, so swipes then pass to
 * the parent instead of paging.
 */
package com.galmeto.kkcommon.widget.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    private boolean scrollable = true;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches reach ViewPager only while scrollable and the pager has children or is past page
        // 0; otherwise false is returned.
        return scrollable && (getCurrentItem() != 0 || getChildCount() != 0) ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && (getCurrentItem() != 0 || getChildCount() != 0) ? super.onTouchEvent(ev) : false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
