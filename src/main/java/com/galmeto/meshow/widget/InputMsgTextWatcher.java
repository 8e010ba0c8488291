/*
 * TextWatcher that ignores the before and during callbacks and, after every edit, passes the
 * field's new character count to the activity's setTextSize.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the length counter of the input screen up to date.
 */
class InputMsgTextWatcher implements TextWatcher {

    private final InputMsgActivity activity;

    InputMsgTextWatcher(InputMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is needed before or during a change; only the final length matters.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, deletions included; for example, typing a fourth character
        // passes 4.
        activity.setTextSize(s.length());
    }
}
