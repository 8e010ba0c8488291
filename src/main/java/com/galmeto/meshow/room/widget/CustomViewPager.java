/*
 * Auto-advancing pager built on PageEnabledViewPager. A main-thread Handler runs switchTask every
 * duration ms, moving to the next page with a smooth scroll and wrapping to page 0 after the last.
 * The switching flag and switchCount compared against maxSwitch decide when the task stops.
 * startSwitch resets the count and schedules the first move one period later, and stopSwitch
 * clears the flag and the pending post. Attaching restarts switching when autoStartSwitch is set,
 * detaching always stops it, and a touch-down stops it when touchToStop is set; subclasses
 * override canSwitch and the two onSwitch hooks.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that moves to the next page every duration ms while switching is on; it stops
 * after maxSwitch moves, and on a touch when touchToStop is set. It switches only with more than
 * one page (viewCount).
 */
public class CustomViewPager extends PageEnabledViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Default is 5000 ms; a new value takes effect from the next post.
     */
    private long duration = 5000;
    private int viewCount;
    /**
     * Integer.MAX_VALUE means, in practice, no limit.
     */
    private int maxSwitch = Integer.MAX_VALUE;
    private int switchCount;
    private boolean autoStartSwitch;
    private boolean touchToStop;
    private boolean switching;
    private OnCustomPageChangeListener customPageChangeListener;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // A run that gets here after stopSwitch exits without posting again.
            if (!switching) {
                return;
            }
            // With maxSwitch 3, the first three ticks move, the fourth finds the count at 3 and
            // stops; the cleared flag lets a later attach start again.
            if (switchCount >= maxSwitch) {
                switching = false;
                return;
            }
            // Pages and counts may be set after switching starts: until then it only waits.
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0 && canSwitch()) {
                int next = getCurrentItem() + 1;
                // With 4 pages at item 3, next is 4, which is not below 4, so it wraps to 0.
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
                // Counted only when a move happens; ticks that wait for pages do not count toward
                // maxSwitch.
                switchCount++;
            }
            // Keeps polling even when it could not switch, so pages added later start moving
            // without another startSwitch.
            handler.postDelayed(this, duration);
        }
    };

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once, in the constructor; it forwards to overridable hooks so subclasses can
        // change who hears page changes.
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSwitchPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onSwitchScrollStateChanged(state);
            }
        });
    }

    protected void onSwitchPageSelected(int position) {
        if (customPageChangeListener != null) {
            customPageChangeListener.onCustomPageSelected(this, position);
        }
    }

    protected void onSwitchScrollStateChanged(int state) {
    }

    protected boolean canSwitch() {
        // viewCount is set apart from the adapter and defaults to 0, so nothing switches until
        // setViewCount gets 2 or more.
        return viewCount > 1;
    }

    public void setCustomPageChangeListener(OnCustomPageChangeListener l) {
        customPageChangeListener = l;
    }

    public void setViewCount(int count) {
        viewCount = count;
    }

    public void setMaxSwitch(int max) {
        // Applies to the current run, because every tick compares against it; startSwitch resets
        // the count.
        maxSwitch = max;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTouchToStop(boolean touchToStop) {
        this.touchToStop = touchToStop;
    }

    /** Starts switching now when true, and again each time the pager is attached. */
    public void setAutoStartSwitch(boolean autoStart) {
        autoStartSwitch = autoStart;
        // Passing false stops a run even when it was started by startSwitch.
        if (autoStart) {
            startSwitch();
        } else {
            stopSwitch();
        }
    }

    public void startSwitch() {
        // Removing the pending task first means repeated calls never leave two tasks running.
        handler.removeCallbacks(switchTask);
        switchCount = 0;
        switching = true;
        handler.postDelayed(switchTask, duration);
    }

    public void stopSwitch() {
        switching = false;
        handler.removeCallbacks(switchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN stops switching; the event still goes on to super, so swipes work, and
        // nothing restarts switching until startSwitch or a reattach.
        if (touchToStop && ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The !switching check keeps a running cycle from having its count reset.
        if (autoStartSwitch && !switching) {
            startSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so no post outlives the window.
        stopSwitch();
        super.onDetachedFromWindow();
    }

    public interface OnCustomPageChangeListener {
        void onCustomPageSelected(CustomViewPager viewPager, int position);
    }
}
