/*
 * When the poster picker is cancelled, this brings back the automatic poster option unless a
 * picture was already changed.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * The poster picker was cancelled: with no new poster picked, the automatic poster is checked
 * again.
 */
class PosterActionSheetListener implements DialogInterface.OnCancelListener {

    private final ChatRoomStartSettingActivity activity;

    PosterActionSheetListener(ChatRoomStartSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // When mPicChange is true a picked poster stands, so the radio group keeps its current
        // choice.
        if (!activity.mPicChange) {
            activity.mPosterGroup.check(activity.mPosterAuto);
        }
    }
}
