/*
 * Serves two kinds of views, picked by constructor: exactly one of card and tip is non-null, and
 * onClick tests tip first.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.net.TaskFactory;

/**
 * Follow (or unfollow) the user of a user card; the room screen sends the request and updates
 * the card when the answer comes. On the follow tip, it follows the tip's user and hides the tip.
 */
class FollowClickListener implements View.OnClickListener {

    private final RoomUserCardDialog card;
    private final AutoFollowLayout tip;

    FollowClickListener(RoomUserCardDialog card) {
        this.card = card;
        this.tip = null;
    }

    FollowClickListener(AutoFollowLayout tip) {
        this.card = null;
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        // The tip path sends the follow task through the tip's own helper, then starts the hide
        // animation at once without waiting for the answer.
        if (tip != null) {
            tip.followHelper.execute(TaskFactory.getInstance().getFollowTask(tip.followUserId));
            AutoFollowLayout.finishAnimation(tip);
            return;
        }
        // A card whose context is not a ChatRoom, or that holds no user yet, does nothing on tap.
        if (card.getContext() instanceof ChatRoom && card.getUser() != null) {
            ((ChatRoom) card.getContext()).followedOnClick(card.getUser());
        }
    }
}
