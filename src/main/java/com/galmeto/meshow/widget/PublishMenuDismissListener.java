/*
 * Dismiss listener that unregisters PublishDialog's download receiver and then clears
 * receiverRegistered, keeping the flag in step with the registration.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

/**
 * Stops listening for downloads when the publish menu closes.
 */
class PublishMenuDismissListener implements DialogInterface.OnDismissListener {

    private final PublishDialog publishDialog;

    PublishMenuDismissListener(PublishDialog publishDialog) {
        this.publishDialog = publishDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        publishDialog.unregisterDownloadReceiver();
        // Runs on every dismissal, whatever closed the menu.
        publishDialog.receiverRegistered = false;
    }
}
