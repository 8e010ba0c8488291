/*
 * Dialog button listener that only dismisses the dialog; the link input activity is not finished
 * or changed, so it stays on screen.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * OK on the link format error: the dialog closes and the link can be typed again.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {

    private final InputJumpLinckActivity activity;

    ErrorDialogListener(InputJumpLinckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
