/*
 * Only ACTION_MOVE is consumed while scrolling is off, so down and up events still reach ListView
 * and rows can still be tapped.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose scrolling can be switched off: while off, drag moves are swallowed.
 */
public class MyListView extends ListView {
    private boolean canScroll = true;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrol(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true marks the move as handled, so ListView never sees it and does not scroll.
        if (!canScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
