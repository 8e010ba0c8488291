/*
 * Text watcher that acts only after each change, when the whole new text is in place; the two
 * earlier callbacks do nothing.
 */
package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The channel name can be saved only while it is not empty.
 */
class EditTextWatcher implements TextWatcher {

    private final ChannelSettingEdit activity;

    EditTextWatcher(ChannelSettingEdit activity) {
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
        // Trimming means whitespace alone keeps saving off: two spaces give length 0 and disable
        // it, while " a " gives 1 and enables it.
        activity.mSave.setEnabled(s.toString().trim().length() > 0);
    }
}
