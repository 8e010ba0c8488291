/*
 * Adds nothing to FollowClickListener; it only passes the card to that constructor.
 */
package com.galmeto.meshow.room;

/**
 * Unfollow the user of a user card (the room screen follows or unfollows by the user's state).
 */
class UnfollowClickListener extends FollowClickListener {

    UnfollowClickListener(RoomUserCardDialog card) {
        super(card);
    }
}
