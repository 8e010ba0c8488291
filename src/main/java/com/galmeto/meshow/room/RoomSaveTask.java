/*
 * Run as a thread, it builds a PlaybackInfo marked as a recording, with the room's id and media
 * URL, and publishes it through the static AppConfig.currentMedia field.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.data.PlaybackInfo;

/**
 * The owner left the room while recording on the phone: the recording is kept as the room's
 * current media, to be played back.
 */
class RoomSaveTask extends Thread {

    private final ChatRoom room;

    RoomSaveTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        PlaybackInfo media = new PlaybackInfo();
        media.setRoomId(room.mRoomId);
        media.setRecord(true);
        media.setMediaUrl(room.getMediaUrl());
        AppConfig.currentMedia = media;
    }
}
