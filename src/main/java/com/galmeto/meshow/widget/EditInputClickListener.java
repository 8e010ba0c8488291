/*
 * A click empties the field of the EditInputLayout this listener was made with, and the layout's
 * text watcher sees the change.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Clears the field of an EditInputLayout.
 */
class EditInputClickListener implements View.OnClickListener {

    private final EditInputLayout layout;

    EditInputClickListener(EditInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.editText.setText("");
    }
}
