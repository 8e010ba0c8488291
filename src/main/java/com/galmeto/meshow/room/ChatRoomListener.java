package com.galmeto.meshow.room;

/**
 * Told by the room's gift and follow parts what changed for the room screen.
 */
public interface ChatRoomListener {

    /** The stock gift being sent ran out. */
    void StockGiftInsufficient();

    /** The room owner's follower count is now count. */
    void actorFollowCount(int count);
}
