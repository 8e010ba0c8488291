/*
 * Maps the member listener callbacks onto the room's user list methods: each callback passes its
 * user unchanged to one matching room method, with no checks of its own, so null handling lies
 * with the room. Kick and kick-minute go to separate methods.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * Actions on a member of the room's member list, done by the room screen.
 */
class MemberActionListener implements MemberListener {

    private final ChatRoom room;

    MemberActionListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onSendGift(ChatTarget user) {
        room.userListSendGift(user);
    }

    @Override
    public void onKick(ChatTarget user) {
        room.userListkick(user);
    }

    @Override
    public void onKickMinute(ChatTarget user) {
        room.userListKickMinute(user);
    }

    @Override
    public void onShutup(ChatTarget user) {
        room.userListShutup(user);
    }

    @Override
    public void onReport(ChatTarget user) {
        room.userListReport(user);
    }
}
