/*
 * A click listener holding the UserDynamicNewMV it serves. It reads that activity's context text
 * field and either finishes the activity or opens the activity's own confirm dialog.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.StringRes;

/**
 * The back button of the video post screen: with nothing typed it closes, otherwise it asks
 * first.
 */
class MVBackClickListener implements View.OnClickListener {

    /**
     * Passed as the last argument of createDialog.
     */
    private static final int SOFTWARE_BACK = 24;

    private final UserDynamicNewMV activity;

    MVBackClickListener(UserDynamicNewMV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed before the check, so text made only of spaces closes the screen without asking.
        if (activity.context.getText().toString().trim().isEmpty()) {
            activity.finish();
            return;
        }
        activity.createDialog(activity, StringRes.dialog_title, StringRes.exit_dialog_message,
                StringRes.dialog_confirm, StringRes.dialog_cancel, SOFTWARE_BACK);
    }
}
