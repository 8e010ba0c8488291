/*
 * Click listener that finishes the activity it holds, without passing the typed text anywhere.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Closes the input screen without saving.
 */
class InputMsgCancelClickListener implements View.OnClickListener {

    private final InputMsgActivity activity;

    InputMsgCancelClickListener(InputMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing here never calls onRightBtnClick.
        activity.finish();
    }
}
