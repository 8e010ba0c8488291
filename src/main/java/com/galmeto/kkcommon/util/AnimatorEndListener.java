/*
 * Gives empty bodies for start, cancel and repeat, so subclasses implement only onAnimationEnd,
 * which stays abstract. A cancelled animation still reaches onAnimationEnd.
 */
package com.galmeto.kkcommon.util;

import android.animation.Animator;

/**
 * Animator listener for callers that only need the end of the animation.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
