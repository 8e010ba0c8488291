/*
 * Dismisses only the dialog it was given when clicked; nothing is downloaded or opened.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the editor download dialog without downloading.
 */
class DownloadCancelListener implements View.OnClickListener {

    private final PublishDialog publishDialog;
    private final Dialog dialog;

    DownloadCancelListener(PublishDialog publishDialog, Dialog dialog) {
        this.publishDialog = publishDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
