/*
 * A CustomViewPager whose switching depends on realCount instead of viewCount: it switches only
 * after setRealCount has been given more than 1. Page selections reach the base class's listener
 * first and then this class's own listener through onPageSelected3, while scroll-state changes
 * reach only this one. The nested interface has the same name as the base class's but is a
 * separate type, so the two setCustomPageChangeListener methods are overloads and each takes its
 * own kind.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Endless banner pager: the adapter holds realCount pages plus a copy at each end, and the
 * listener moves from a copy to its real page. It switches only with more than one real page.
 */
public class CircleViewPager extends CustomViewPager {
    private int realCount;
    private OnCustomPageChangeListener circlePageChangeListener;

    public CircleViewPager(Context context) {
        super(context);
    }

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRealCount(int count) {
        realCount = count;
    }

    public void setCustomPageChangeListener(OnCustomPageChangeListener l) {
        circlePageChangeListener = l;
    }

    @Override
    protected boolean canSwitch() {
        // setRealCount(1) with a three-page adapter never switches.
        return realCount > 1;
    }

    @Override
    protected void onSwitchPageSelected(int position) {
        super.onSwitchPageSelected(position);
        if (circlePageChangeListener != null) {
            circlePageChangeListener.onPageSelected3(this, position);
        }
    }

    @Override
    protected void onSwitchScrollStateChanged(int state) {
        // The base hook is empty, so there is nothing to call on super.
        if (circlePageChangeListener != null) {
            circlePageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public interface OnCustomPageChangeListener {
        void onPageSelected3(CircleViewPager viewPager, int position);

        void onPageScrollStateChanged(int state);
    }
}
