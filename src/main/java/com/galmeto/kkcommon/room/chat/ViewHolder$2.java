package com.galmeto.kkcommon.room.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ViewHolder$2 extends AnimatorListenerAdapter {
    ViewHolder holder;

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation resets the offset and rotation so the view starts from rest.
        holder.view.setTranslationY(0);
        holder.view.setRotation(0);
    }
}
