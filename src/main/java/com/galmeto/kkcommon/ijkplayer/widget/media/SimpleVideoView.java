/*
 * Wraps KKPullPlayer with a loop flag and a playing flag: the completion listener set in the
 * constructor either restarts from the start or clears the flag, and the overrides keep the flag
 * in step with play, stop and release.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plain player view for previews: plays a path, optionally looping, and tells whether it is
 * playing.
 */
public class SimpleVideoView extends KKPullPlayer {
    /**
     * Set when a path is played, cleared when playback stops, completes or is released.
     */
    public boolean isPlaying;
    private boolean looping;

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads looping at completion time, so setLooping also works while a clip plays.
        setOnCompletionListener(mp -> {
            if (looping) {
                seekTo(0);
                start();
            } else {
                isPlaying = false;
            }
        });
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setVideoPath(String videoPath) {
        super.setVideoPath(videoPath);
        isPlaying = true;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        isPlaying = false;
    }

    public void release() {
        release(true);
        isPlaying = false;
    }
}
