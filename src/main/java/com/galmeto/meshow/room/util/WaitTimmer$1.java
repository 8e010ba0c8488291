package com.galmeto.meshow.room.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animation end handler that finishes the owning timer.
 */
class WaitTimmer$1 extends AnimatorListenerAdapter {
    WaitTimmer timer;

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared before the callback, so the listener can start the timer again.
        timer.running = false;
        if (timer.listener != null)
            timer.listener.onTimeUp();
    }
};
