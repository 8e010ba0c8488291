/*
 * Only afterTextChanged acts, and it reads the whole field's length after each edit, so typing,
 * pasting and clearing all take the same path.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the delete button of an EditDeleteButton only while its field holds text.
 */
class EditDeleteTextWatcher implements TextWatcher {

    private final EditDeleteButton layout;

    EditDeleteTextWatcher(EditDeleteButton layout) {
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
        // GONE rather than INVISIBLE, so the hidden button takes no room; one character is enough
        // to show it.
        layout.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
