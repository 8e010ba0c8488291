/*
 * Callbacks for the actions picked on a room member; each method receives the chosen member as a
 * ChatTarget.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * Told by the member list which action was chosen for a member.
 */
public interface MemberListener {

    void onSendGift(ChatTarget user);

    void onKick(ChatTarget user);

    void onKickMinute(ChatTarget user);

    void onShutup(ChatTarget user);

    void onReport(ChatTarget user);
}
