/*
 * Click listener that reads mEditView's current text and passes it, with the clicked view, to
 * onRightBtnClick.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Hands what was typed to the input screen's right button action.
 */
class InputMsgRightBtnClickListener implements View.OnClickListener {

    private final InputMsgActivity activity;

    InputMsgRightBtnClickListener(InputMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is read when the click happens, so it is whatever is typed at that moment.
        activity.onRightBtnClick(v, activity.mEditView.getText().toString());
    }
}
