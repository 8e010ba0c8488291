/*
 * All three callbacks are empty, so attaching this listener changes nothing in how the animation
 * runs; it only keeps a reference to the bar.
 */
package com.galmeto.meshow.widget;

import android.view.animation.Animation;

/**
 * Listens to the spinner of an AnimLoadingBar; the bar needs no step at start, repeat or end.
 */
class AnimEndListener implements Animation.AnimationListener {

    private final AnimLoadingBar bar;

    AnimEndListener(AnimLoadingBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
