/*
 * Holds a wait duration, a time-up listener and a running flag. The nested TimeUpAnimatorListener,
 * when an animation ends, clears its timer's running flag and then calls the listener if one is
 * set.
 */
package com.galmeto.meshow.room.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 时间等待机
 */
public class WaitTimmer {
    protected long           durationMillis;
    ITimeUpListener         listener;
    boolean                 running;

    public WaitTimmer() {

    }

    public void setListener(ITimeUpListener listener) {
        this.listener = listener;
    }

    public WaitTimmer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public interface ITimeUpListener {
        void onTimeUp();
    }

    static class TimeUpAnimatorListener extends AnimatorListenerAdapter {
        /**
         * Must be assigned before the animation ends, since onAnimationEnd reads it without a null
         * check.
         */
        WaitTimmer timer;

        @Override
        public void onAnimationEnd(Animator animation) {
            timer.running = false;
            if (timer.listener != null)
                timer.listener.onTimeUp();
        }
    };

}
