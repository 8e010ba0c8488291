/*
 * Base for animation listeners that leaves start and repeat as no-ops, so subclasses implement
 * only onAnimationEnd.
 */
package com.galmeto.kkcommon.listener;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener{


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
