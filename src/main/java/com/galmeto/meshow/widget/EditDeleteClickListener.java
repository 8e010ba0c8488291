/*
 * A click sets the field of the EditDeleteButton to empty text, and the change then reaches the
 * field's watchers.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Clears the field of an EditDeleteButton; its text watcher then hides the button.
 */
class EditDeleteClickListener implements View.OnClickListener {

    private final EditDeleteButton layout;

    EditDeleteClickListener(EditDeleteButton layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.editText.setText("");
    }
}
