/*
 * Updates the room announcement screen's remaining-count label after every edit. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.meshow.StringRes;

/**
 * Shows how many characters the room announcement may still take (50 at most).
 */
class AnnouncementTextWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 50;

    private final RoomAnnouncementActivity activity;

    AnnouncementTextWatcher(RoomAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clamped at zero: 12 characters leave 38, and 60 characters show 0 rather than -10.
        int left = Math.max(0, MAX_LENGTH - s.length());
        activity.mLeftTextView.setText(activity.getString(StringRes.announcement_left_count, left));
    }
}
