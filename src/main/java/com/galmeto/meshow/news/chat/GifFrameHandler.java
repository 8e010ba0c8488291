/*
 * Runs on the main looper, so the frame callback and redraw happen on the UI thread whatever
 * thread sends message 1.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Frame message 1 of a GifView: the callback shows the next frame, and the view is drawn again
 * after a frame's time, which queues the next message.
 */
class GifFrameHandler extends Handler {

    /**
     * With 100 ms between frames the animation goes no faster than ten frames a second.
     */
    private static final int FRAME_DELAY_MS = 100;

    private final GifView view;

    GifFrameHandler(GifView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback set, nothing is advanced and no redraw is requested from here.
        if (msg.what == 1 && view.callback != null) {
            view.callback.onNextFrame(view);
            view.postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }
}
