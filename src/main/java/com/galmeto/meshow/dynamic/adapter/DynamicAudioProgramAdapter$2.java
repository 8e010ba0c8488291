package com.galmeto.meshow.dynamic.adapter;

import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

/**
 * No-op player listener: it reports no player, is never playable or buffering, returns position 0,
 * and ignores progress and stop callbacks.
 */
class DynamicAudioProgramAdapter$2 implements DynamicVideoPlayerListener {
    DynamicAudioProgramAdapter$2() {
    }

    @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
    public TextureVideoPlayer getVideoPlayer() {
        return null;
    }

    @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
    public boolean isPlayable() {
        return false;
    }

    @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
    public boolean isBuffering() {
        return false;
    }

    @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
    public void onPlayProgress(TextureVideoPlayer textureVideoPlayer, long duration) {
    }

    @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
    public long getCurrentPosition() {
        return 0L;
    }

    @Override // com.galmeto.meshow.dynamic.DynamicVideoPlayerListener
    public void onStop() {
    }
}
