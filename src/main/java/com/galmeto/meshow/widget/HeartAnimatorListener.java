/*
 * Runs when a heart's first animation ends and starts a second, two-second set that moves it up
 * and sideways and fades it out at once; when that set ends, the heart view is removed from the
 * layout. The drift comes from the HeartState kept as the heart's tag.
 */
package com.galmeto.meshow.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

/**
 * When a heart of a HeartFlowLayout has popped up, floats it to the top of the layout, drifting to
 * its side and fading out, then removes it.
 */
class HeartAnimatorListener extends AnimatorListenerAdapter {

    private final HeartFlowLayout layout;
    private final ImageView heart;
    private final float startY;

    HeartAnimatorListener(HeartFlowLayout layout, ImageView heart, float startY) {
        this.layout = layout;
        this.heart = heart;
        this.startY = startY;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The heart's tag must be a HeartState, or this cast fails.
        HeartState state = (HeartState) heart.getTag();
        // Negative, so the heart rises by the layout height less its own: 600 and 50 give -550.
        float topY = -(layout.getHeight() - heart.getHeight());
        AnimatorSet set = new AnimatorSet();
        set.setDuration(2000);
        // Sideways travel is side times distance, so -1 and 80 end 80 px to the left; all three
        // animations start from their first values together.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", startY, topY),
                ObjectAnimator.ofFloat(heart, "translationX", 0, state.direction * state.offset),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Removing the view when the rise ends keeps finished hearts from piling up in the
                // layout.
                layout.removeView(heart);
            }
        });
        set.start();
    }
}
