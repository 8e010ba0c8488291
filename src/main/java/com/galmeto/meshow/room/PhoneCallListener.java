/*
 * A phone state listener that mutes the room's audio whenever the call state is not idle.
 */
package com.galmeto.meshow.room;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A phone call mutes the room's sound until it ends.
 */
class PhoneCallListener extends PhoneStateListener {

    private final ChatRoom room;

    PhoneCallListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (room.roomVideoChatLayout != null) {
            // Ringing and off-hook both mute, and a return to idle unmutes, so the sound follows
            // the call state.
            room.roomVideoChatLayout.setAudioMuted(state != TelephonyManager.CALL_STATE_IDLE);
        }
    }
}
