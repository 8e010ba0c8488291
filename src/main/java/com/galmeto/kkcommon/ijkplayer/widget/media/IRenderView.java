/*
 * Contract between a video player and the view it draws into. The player passes in the video size,
 * sample aspect ratio, rotation and aspect mode. The view reports surface creation, changes and
 * destruction to its registered callbacks, each with an ISurfaceHolder that can bind the surface
 * to a KkIMediaPlayer.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.view.View;

import androidx.annotation.NonNull;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * A view that a player draws its video into, sized by the video size, sample aspect ratio,
 * rotation and aspect mode (0 fit, 1 fill, 2 wrap, 3 match parent, 4 16:9, 5 4:3).
 */
public interface IRenderView {

    View getView();

    /**
     * True when the view keeps its own size (a surface), so the surface only fits the video once
     * resized to it.
     */
    boolean isSizeLocked();

    void setVideoSize(int videoWidth, int videoHeight);

    /**
     * Sample aspect ratio as numerator and denominator; e.g. 4 and 3 widen each stored pixel by
     * 4/3.
     */
    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(@NonNull IRenderCallback callback);

    void removeRenderCallback(@NonNull IRenderCallback callback);

    interface ISurfaceHolder {
        void bindToPlayer(KkIMediaPlayer mp);

        @NonNull
        IRenderView getRenderView();
    }

    interface IRenderCallback {
        void onSurfaceCreated(@NonNull ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull ISurfaceHolder holder);
    }
}
