/*
 * Animation listener that acts only at the end, so the tip stays visible while the animation plays
 * and turns gone once it finishes.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the follow tip once its hide animation has played.
 */
class FinishAnimationListener implements Animation.AnimationListener {

    private final AutoFollowLayout layout;

    FinishAnimationListener(AutoFollowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE also frees the space the tip took in its parent's layout.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
