/*
 * Writes the running length of the watched text into the activity's prompt after each edit; the
 * other two TextWatcher callbacks are left empty.
 */
package com.galmeto.meshow.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how much of the 140 characters of the video post text is used.
 */
class MVTextWatcher implements TextWatcher {

    private static final int CONTEXTLEN = 140;

    private final UserDynamicNewMV activity;

    MVTextWatcher(UserDynamicNewMV activity) {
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
        // Example: 12 characters shows " 12/140 ", with a space kept on each side of the count.
        activity.prompt.setText(" " + s.length() + "/" + CONTEXTLEN + " ");
    }
}
