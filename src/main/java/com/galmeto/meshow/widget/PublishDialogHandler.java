/*
 * A Handler on the main looper, so whatever it handles runs on the UI thread; it keeps its
 * PublishDialog.
 */
package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of a PublishDialog.
 */
class PublishDialogHandler extends Handler {

    private final PublishDialog publishDialog;

    PublishDialogHandler(PublishDialog publishDialog) {
        super(Looper.getMainLooper());
        this.publishDialog = publishDialog;
    }
}
