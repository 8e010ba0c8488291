/*
 * Binds a Handler to the main looper, so anything it handles runs on the UI thread, and keeps its
 * view.
 */
package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of an AudioImageView.
 */
class ImageHandler extends Handler {

    private final AudioImageView view;

    ImageHandler(AudioImageView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }
}
