/*
 * Acts only after each change, on the field's full length, so typing, pasting and clearing take
 * one path.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of an EditInputLayout only while its field holds text.
 */
class EditInputTextWatcher implements TextWatcher {

    private final EditInputLayout layout;

    EditInputTextWatcher(EditInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE frees the button's room; any text at all, even a single space, shows it.
        layout.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
