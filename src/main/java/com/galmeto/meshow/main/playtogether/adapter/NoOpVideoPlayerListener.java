/*
 * A DynamicVideoPlayerListener with no player: getVideoPlayer returns null, the state checks
 * return false, the position is 0, and the callbacks do nothing. AudioProgramAdapter hands it to
 * each dialog it opens.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

class NoOpVideoPlayerListener implements DynamicVideoPlayerListener {
    @Override
    public TextureVideoPlayer getVideoPlayer() {
        return null;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public void onPlayProgress(TextureVideoPlayer player, long currentPosition) {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void onStop() {
    }
}
