/*
 * Dialog button listener that dismisses the dialog whose button was clicked, whatever the button
 * index in which.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

/**
 * Closes the publish menu's sign-in prompt.
 */
class LoginPromptCancelListener implements DialogInterface.OnClickListener {

    private final PublishDialog publishDialog;

    LoginPromptCancelListener(PublishDialog publishDialog) {
        this.publishDialog = publishDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
