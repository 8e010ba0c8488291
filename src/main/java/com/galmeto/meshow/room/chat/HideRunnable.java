/*
 * Run later against one chat line view, it takes that view out of sight and drops its animation
 * callback.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

/**
 * Hides a chat line view and lets go of its message.
 */
class HideRunnable implements Runnable {

    private final ChatItemView view;

    HideRunnable(ChatItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
        // Clearing the callback means the view no longer refers to it after it is hidden.
        view.setAnimationCallback(null);
    }
}
