/*
 * Connect-error listener that sends the room to normal mode, but only if the live mode it was made
 * for is still the current one.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.meshow.room.videoplayer.VideoPlayer;

/**
 * The live stream could not be reached: the room goes back to its normal mode.
 */
class ShareListener implements VideoPlayer.IMediaConnectErrorListener {

    protected final RoomVideoChatLayout layout;
    protected final CloseClick liveMode;

    ShareListener(RoomVideoChatLayout layout, CloseClick liveMode) {
        this.layout = layout;
        this.liveMode = liveMode;
    }

    @Override
    public void onConnectError(String streamURL) {
        // The check and the mode change run on the main thread, where the layout is changed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checks identity. If the room has already left this live mode, the error is
                // ignored.
                if (layout.getCurrentMode() == liveMode) {
                    layout.enterNormalMode();
                }
            }
        });
    }
}
