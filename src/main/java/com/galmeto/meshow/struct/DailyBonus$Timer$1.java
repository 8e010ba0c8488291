package com.galmeto.meshow.struct;

import android.animation.ValueAnimator;

class DailyBonus$Timer$1 implements ValueAnimator.AnimatorUpdateListener {
    DailyBonus.Timer timer;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        final int value = (Integer) animator.getAnimatedValue();
        timer.bonus.time = value;
        // Reaching 0 also sets state 2, so isFinished becomes true.
        if (value == 0) timer.bonus.state = 2;
        // Frames repeating the last value notify nothing. onFinished fires once, because the
        // listener is cleared right after.
        if (timer.listener != null && timer.lastValue != value) {
            if (value == 0) {
                timer.listener.onFinished();
                timer.clearListener();
                timer.lastValue = -1L;
            } else {
                timer.listener.onTick(value);
            }
        }
        timer.lastValue = value;
    }
}
