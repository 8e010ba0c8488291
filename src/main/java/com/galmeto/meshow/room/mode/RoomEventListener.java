/*
 * Callback for changes to the room's on-phone live state and live count.
 */
package com.galmeto.meshow.room.mode;

/**
 * Told by RoomVideoChatLayout when the room's on-phone live state or its count of lives changes.
 */
public interface RoomEventListener {

    void OnLiveNewChanged(int state, int count);
}
