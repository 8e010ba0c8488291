/*
 * Main-thread handler that keeps a reference to the marquee view it belongs to.
 */
package com.galmeto.meshow.room.gift;

import android.os.Handler;
import android.os.Looper;

/**
 * The marquee view's handler on the main thread; it holds the view it posts for.
 */
class MarqueeHandler extends Handler {

    private final MarqueeView view;

    MarqueeHandler(MarqueeView view) {
        // Bound to the main looper whatever thread creates it.
        super(Looper.getMainLooper());
        this.view = view;
    }
}
