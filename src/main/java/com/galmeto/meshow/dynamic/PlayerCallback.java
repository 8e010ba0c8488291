/*
 * When playback completes, shows the controls and cancels any pending hide, so PlayerHandler
 * leaves them shown.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The video of a VideoPlayView ended: its controls stay shown so it can be played again.
 */
class PlayerCallback implements MediaPlayer.OnCompletionListener {

    private final VideoPlayView view;

    PlayerCallback(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Otherwise a hide queued by an earlier tap could still remove the controls after the end.
        view.handler.removeMessages(view.MSG_HIDE);
        view.controlView.setVisibility(View.VISIBLE);
        view.controlsVisible = true;
    }
}
