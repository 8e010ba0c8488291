/*
 * Keeps one guide dialog and closes it in two ways: when the owning context reports destruction,
 * it dismisses the dialog and clears the reference; a nested animator listener dismisses it when
 * an animation ends.
 */
package com.galmeto.meshow.room.newbietask;

import android.animation.Animator;
import android.app.Dialog;

import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.util.AnimatorEndListener;

public class GiftSwitchGuideManager implements KKBaseContext.DestroyListener {
    Dialog dialog;

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    static class DialogDismissAnimatorListener extends AnimatorEndListener {
        GiftSwitchGuideManager manager;

        DialogDismissAnimatorListener(GiftSwitchGuideManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The check is needed because onDestroy may already have dismissed the dialog and set
            // it to null before the animation finishes.
            if(this.manager.dialog != null) {
                this.manager.dialog.dismiss();
            }

        }
    }
}
