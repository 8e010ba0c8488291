/*
 * A DistanceScrollView that passes each event reaching its onTouchEvent to an optional listener,
 * set with setSelfTouchListener, before the normal scroll handling; the listener's return value is
 * ignored.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Wrapper-class of ScrollView
 */
public class TouchScrollView extends DistanceScrollView {

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchListener != null)
            mTouchListener.onTouch(this, ev);
        return super.onTouchEvent(ev);
    }


    private OnTouchListener mTouchListener;

    public void setSelfTouchListener(OnTouchListener touchListener) {
        mTouchListener = touchListener;
    }
}
