/*
 * Click listener that only finishes the channel setting activity; it neither reads nor saves the
 * typed text.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Back on the channel name screen.
 */
class EditBackClickListener implements View.OnClickListener {

    private final ChannelSettingEdit activity;

    EditBackClickListener(ChannelSettingEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
