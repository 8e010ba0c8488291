/*
 * Makes the chat bar visible as its show animation starts and clears mbIsChatBarAniming when it
 * ends. The room checks that flag before starting another bar animation.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

/**
 * The chat bar's show animation: the bar is visible from its start; the room may animate the
 * bar again once it ends.
 */
class ChatBarAnimationListener implements Animation.AnimationListener {

    private final ChatRoom room;

    ChatBarAnimationListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Made visible at the start so the bar is on screen while it animates in.
        room.mChatBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        room.mbIsChatBarAniming = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
