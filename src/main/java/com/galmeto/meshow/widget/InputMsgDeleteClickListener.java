/*
 * Click listener that empties the activity's mEditView by setting it to the empty string.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Clears what was typed on the input screen.
 */
class InputMsgDeleteClickListener implements View.OnClickListener {

    private final InputMsgActivity activity;

    InputMsgDeleteClickListener(InputMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mEditView.setText("");
    }
}
