/*
 * A ViewPager with one switch, pageEnabled, that both touch callbacks check first. While the
 * switch is false, the pager neither intercepts nor handles touches, so drags stay with its child
 * views. Paging from code is not affected.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; pages can still be changed from code.
 */
public class PageEnabledViewPager extends ViewPager {
    private boolean pageEnabled = true;

    public PageEnabledViewPager(Context context) {
        super(context);
    }

    public PageEnabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageEnabled(boolean enabled) {
        pageEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When pageEnabled is false, the && short-circuits, so the super call never runs and no
        // drag tracking begins.
        return pageEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pageEnabled && super.onTouchEvent(ev);
    }
}
