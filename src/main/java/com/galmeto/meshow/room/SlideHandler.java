/*
 * Handler bound to the main looper, so every message, whatever its what value, makes the
 * PlaySurface draw its next frame on the UI thread.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Draws the next frame of a PlaySurface's slideshow when its message comes.
 */
class SlideHandler extends Handler {

    private final PlaySurface surface;

    SlideHandler(PlaySurface surface) {
        super(Looper.getMainLooper());
        this.surface = surface;
    }

    @Override
    public void handleMessage(Message msg) {
        surface.drawNextFrame();
    }
}
