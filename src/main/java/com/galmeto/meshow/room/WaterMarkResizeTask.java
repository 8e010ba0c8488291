/*
 * Reads the video layout's width when run and sizes the watermark from it, at a width-to-height
 * ratio of 2:1.
 */
package com.galmeto.meshow.room;

import android.view.ViewGroup;

/**
 * Sizes the watermark to a fifth of the video's width.
 */
class WaterMarkResizeTask implements Runnable {

    private final ChatRoom room;

    WaterMarkResizeTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        // For example, a 1080-pixel-wide layout gives 216 by 108. A width under 5 gives 0, so
        // nothing changes and the watermark keeps its current size.
        int width = room.roomVideoChatLayout.getWidth() / 5;
        if (width > 0 && room.mWaterMarkImage != null) {
            ViewGroup.LayoutParams params = room.mWaterMarkImage.getLayoutParams();
            params.width = width;
            params.height = width / 2;
            room.mWaterMarkImage.setLayoutParams(params);
        }
    }
}
