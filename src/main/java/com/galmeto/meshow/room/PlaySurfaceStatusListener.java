/*
 * Keeps the watermark image's visibility in step with the video surface.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * The video surface hides or shows: the watermark follows it.
 */
class PlaySurfaceStatusListener implements StatusListener {

    private final ChatRoom room;

    PlaySurfaceStatusListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (room.mWaterMarkImage != null) {
            // Only VISIBLE shows the watermark; INVISIBLE and GONE both map to GONE, so the hidden
            // watermark takes no space.
            room.mWaterMarkImage.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }
}
