package com.galmeto.meshow.room.struct;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.galmeto.kkcommon.util.Log;

/**
 * Reports play end when the animated drawable finishes. owner must be set before this fires, or
 * the field read throws.
 */
class DateEmojiPlay$2 extends Animatable2Compat.AnimationCallback {
    DateEmojiPlay owner;

    // Called when the animated drawable is finished.
    @Override
    public void onAnimationEnd(Drawable drawable) {
        if (owner.endListener != null) {
            Log.logNetwork("hsw", "apng  end");
            owner.endListener.onPlayEnd();
        }

    }
}
