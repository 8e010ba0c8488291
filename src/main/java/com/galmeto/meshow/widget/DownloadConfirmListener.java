package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the editor download dialog and opens the editor app's page in the app store.
 */
class DownloadConfirmListener implements View.OnClickListener {

    private final PublishDialog publishDialog;
    private final Dialog dialog;

    DownloadConfirmListener(PublishDialog publishDialog, Dialog dialog) {
        this.publishDialog = publishDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PublishDialog.XIAOYING_PACKAGE));
        // NEW_TASK lets the store open from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            publishDialog.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
