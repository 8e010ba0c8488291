/*
 * Image view that keeps message 1 queued on its handler. Both startGif and every draw post it only
 * when none is already pending, so at most one such message waits at a time.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    private static final String logTag = GifView.class.getSimpleName();

    private Handler handler = new GifFrameHandler(this);

    GifCallback callback;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void startGif() {
        com.galmeto.meshow.util.Logger.debug(logTag, "startGif");
        if (!handler.hasMessages(1)) {
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    final void setCallback(GifCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Checked again here so that repeated draws don't stack duplicate messages.
        if (!handler.hasMessages(1)) {
            handler.sendMessage(handler.obtainMessage(1));
        }
    }
}
