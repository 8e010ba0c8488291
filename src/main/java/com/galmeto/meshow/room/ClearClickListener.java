/*
 * Click listener that empties the channel setting activity's edit field by setting null text,
 * which a text field shows as empty.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Clears the channel name being typed.
 */
class ClearClickListener implements View.OnClickListener {

    private final ChannelSettingEdit activity;

    ClearClickListener(ChannelSettingEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mEdit.setText(null);
    }
}
