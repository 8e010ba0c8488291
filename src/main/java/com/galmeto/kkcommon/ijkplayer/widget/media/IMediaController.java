/*
 * Contract for a playback control overlay, shaped like android.widget.MediaController: it is
 * anchored to a view and driven through a MediaPlayerControl.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Playback controls shown over a player view.
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show();
}
