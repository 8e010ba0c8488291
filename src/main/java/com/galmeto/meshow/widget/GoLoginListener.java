/*
 * A dialog button listener: it closes the prompt, then opens sign-in through AppUtil with the
 * PublishDialog's context.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

import com.galmeto.meshow.util.AppUtil;

/**
 * Opens sign-in from the publish menu's sign-in prompt.
 */
class GoLoginListener implements DialogInterface.OnClickListener {

    private final PublishDialog publishDialog;

    GoLoginListener(PublishDialog publishDialog) {
        this.publishDialog = publishDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtil.showLogin(publishDialog.context);
    }
}
