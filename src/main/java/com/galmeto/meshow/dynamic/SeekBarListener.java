/*
 * Stops the hide timer while the seek bar is dragged, and on release seeks the player and restarts
 * the timer.
 */
package com.galmeto.meshow.dynamic;

import android.widget.SeekBar;

/**
 * Dragging the seek bar of a VideoPlayView (per mille of the video) seeks there; the controls
 * stay while it is dragged.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final VideoPlayView view;

    SeekBarListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.handler.removeMessages(view.MSG_HIDE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int duration = view.surfaceView.getDuration();
        // Progress is per mille: progress 250 on a 60000 ms video seeks to 15000 ms; the long cast
        // keeps the product from overflowing int.
        view.surfaceView.seekTo((int) ((long) seekBar.getProgress() * duration / 1000));
        view.handler.sendEmptyMessageDelayed(view.MSG_HIDE, view.hideDelay);
    }
}
