/*
 * Normal-mode playback used for audio only. Here, setting the URL does not start playing; start()
 * does.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

/**
 * The room's audio-only mode: plays the live stream's sound.
 */
public class AudioOnlyMode extends DialogOkClickListener {

    public AudioOnlyMode(RoomVideoChatLayout layout, boolean isLandscape, Context context) {
        // Passes false for both force and liveSceneTwo to the player mode.
        super(layout, context, false, false);
    }

    public void setMediaUrl(String url) {
        // Unlike the two-argument setMediaUrl, this only stores the URL. Playback waits for
        // start().
        mediaUrl = url;
    }

    public void start() {
        // play() does nothing while the URL is empty or the text "null".
        play();
    }
}
