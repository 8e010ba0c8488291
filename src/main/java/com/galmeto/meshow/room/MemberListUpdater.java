/*
 * Schedules itself in the constructor, so creating one starts the cycle and each new instance
 * starts another; each run fetches from 0 and posts itself again a minute later.
 */
package com.galmeto.meshow.room;

/**
 * Asks for the room's member list again every minute while the room is open.
 */
class MemberListUpdater implements Runnable {

    private static final long INTERVAL = 60000;

    private final ChatRoom room;

    MemberListUpdater(ChatRoom room) {
        this.room = room;
        room.mHandler.postDelayed(this, INTERVAL);
    }

    @Override
    public void run() {
        // The chain ends at the first run after the room finishes or loses its member layout, and
        // nothing here restarts it.
        if (room.isFinishing() || room.mMemberLayout == null) {
            return;
        }
        room.mMemberLayout.fetchMembers(0);
        room.mHandler.postDelayed(this, INTERVAL);
    }
}
