/*
 * Hides the chat bar only when the hide animation ends, so it stays visible while it animates out,
 * and then clears mbIsChatBarAniming.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

/**
 * The chat bar's hide animation: the bar goes when it ends.
 */
class ChatBarHideAnimListener implements Animation.AnimationListener {

    private final ChatRoom room;

    ChatBarHideAnimListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        room.mChatBar.setVisibility(View.GONE);
        room.mbIsChatBarAniming = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
