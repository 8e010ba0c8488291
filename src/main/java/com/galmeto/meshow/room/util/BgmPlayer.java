/*
 * Serves as a MediaPlayer listener that starts playback as soon as preparation finishes, setting
 * its private state to 2 both then and when playback completes.
 */
package com.galmeto.meshow.room.util;

import android.media.MediaPlayer;

import com.galmeto.kkcommon.util.Log;

/**
 * 背景音乐播放器
 */
public class BgmPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private int         state;

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = 2;
        Log.logTaskMessage("DollBgmMediaPlayer", "ring onCompletion");
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        state = 2;
    }
}
