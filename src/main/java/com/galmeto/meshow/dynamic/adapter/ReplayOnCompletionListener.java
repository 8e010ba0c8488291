/*
 * Listens to the header player and, on completion, releases and restarts it when hasUnreadNews is
 * false, the player has a non-empty URL and the device is on Wi-Fi; the other callbacks do
 * nothing.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

// Restarts the header video when playback completes on Wi-Fi
class ReplayOnCompletionListener implements TextureVideoPlayer.VideoPlayerStatusListener {
    /**
     * Must be set before playback completes, because onCompletion reads it and its header holder
     * without a null check.
     */
    DynamicVideoRecyclerAdapter adapter;

    @Override
    public void onCompletion(KkIMediaPlayer iMediaPlayer) {
        if(!Util.hasUnreadNews(adapter.news) && adapter.headerHolder.player != null
                && !TextUtils.isEmpty(adapter.headerHolder.player.getUrl())
                && Util.isWifiNetwork()) {
            adapter.headerHolder.player.release();
            adapter.headerHolder.player.start();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
