/*
 * Finishes the fade-out of a ScreenTextDialog: when the animation ends, it hides the content view
 * and clears its animation, then dismisses the dialog.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    ScreenTextDialog dialog;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.contentView.setVisibility(View.GONE);
        dialog.contentView.clearAnimation();
        dialog.contentView.setVisibility(View.GONE);
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
