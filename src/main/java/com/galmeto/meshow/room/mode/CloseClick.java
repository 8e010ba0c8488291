/*
 * Normal-mode playback for the owner's live stream. It records the live type and pauses or resumes
 * the shared player when muting changes.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;

/**
 * The room's live mode: plays the owner's live stream; muting (for a phone call) pauses it.
 */
public class CloseClick extends DialogOkClickListener {

    private final int liveType;
    private boolean muted;

    public CloseClick(RoomVideoChatLayout layout, boolean isLandscape, Context context, int type, int liveType,
                      boolean liveSceneTwo) {
        super(layout, context, false, liveSceneTwo);
        this.liveType = liveType;
    }

    public void setMediaUrl(String url) {
        // A null stream parameter is passed, and the base class starts playing at once.
        setMediaUrl(url, null);
    }

    public void setMuted(boolean muted) {
        // Calling again with the same value does nothing, so a repeated mute never pauses or
        // resumes twice.
        if (this.muted == muted) {
            return;
        }
        this.muted = muted;
        VideoPlayerMgr player = VideoPlayerMgr.getInstance();
        // Muting pauses only if the player is playing. Unmuting always asks it to resume, even if
        // it was not playing when muted.
        if (muted && player.isPlaying()) {
            player.playPause();
        } else if (!muted) {
            player.resumePlay(null);
        }
    }
}
