/*
 * Callbacks that the video modes and the on-live popup call on the room screen: live-state and
 * total updates, first pick at socket messages, and button taps.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import org.json.JSONObject;

/**
 * What the room's video modes and the on-live popup ask of the room screen.
 */
public interface RoomModeListener {

    void notifyOnLiveStateChange(boolean isOnline);

    void notifyonlive(boolean onlive);

    void notifyOnliveTotalChange(int total);

    /** Gives the room a socket message first; true when it was handled. */
    boolean isMsgHandled(int id, JSONObject jsonMsg);

    /**
     * The button handlers below get the tapped view.
     */
    void onSwitchCameraClick(View v);

    void onStartClick(View v);

    void onStartSetting(View v);

    void onLockClick(View v);
}
