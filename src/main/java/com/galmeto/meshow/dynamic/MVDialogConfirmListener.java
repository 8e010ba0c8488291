/*
 * Positive button of the leave dialog built by UserDynamicNewMV.createDialog; it closes the
 * dialog, hides the keyboard and finishes the activity.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.meshow.util.AppUtil;

/**
 * Confirms leaving the video post screen: the text and video are dropped and the screen closes.
 */
class MVDialogConfirmListener implements DialogInterface.OnClickListener {

    private final UserDynamicNewMV activity;
    private final int handly;

    MVDialogConfirmListener(UserDynamicNewMV activity, int handly) {
        this.activity = activity;
        this.handly = handly;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The keyboard is hidden before finish so it does not stay on screen over the next
        // activity.
        AppUtil.hideSoftInput(activity, activity.context);
        activity.finish();
    }
}
