package com.galmeto.meshow.room;

import android.view.View;

/**
 * Follow (or unfollow) the user of a user card; the room screen sends the request and updates
 * the card when the answer comes.
 */
class FollowClickListener implements View.OnClickListener {

    private final RoomUserCardDialog card;

    FollowClickListener(RoomUserCardDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (card.getContext() instanceof ChatRoom && card.getUser() != null) {
            ((ChatRoom) card.getContext()).followedOnClick(card.getUser());
        }
    }
}
