/*
 * A Scroller that runs every scroll over its own duration, 2000 ms unless setDuration changes it,
 * ignoring any duration passed by the caller. setDuration affects only scrolls started after it is
 * called.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    private int mDuration = 2000;

    public FixedSpeedScroller( Context context, Interpolator interpolator ){
        super(context, interpolator);
    }


    public void setDuration(int time){
        mDuration = time;
    }


    @Override
    public void startScroll( int startX, int startY, int dx, int dy, int duration ){
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }


    @Override
    public void startScroll( int startX, int startY, int dx, int dy ){
        // The four-argument form also uses mDuration instead of the Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
