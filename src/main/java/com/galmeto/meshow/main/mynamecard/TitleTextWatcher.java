/*
 * Only afterTextChanged acts: after every edit of the title, deletions included, the activity's
 * right button is enabled exactly when checkSendAble returns true, so the button follows the
 * field's current content.
 */
package com.galmeto.meshow.main.mynamecard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the upload button whenever the title changes.
 */
class TitleTextWatcher implements TextWatcher {
    private final NewWorksActivity activity;

    TitleTextWatcher(NewWorksActivity activity) {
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
        activity.right.setEnabled(activity.checkSendAble());
    }
}
