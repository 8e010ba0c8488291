/*
 * Hands the clicked view to RegisterSuccess.onCompleteClick and keeps no state; all the completion
 * work happens in that method.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The award button of the register success screen: completes the profile like the enter button.
 */
class NextClickListener implements View.OnClickListener {

    private final RegisterSuccess activity;

    NextClickListener(RegisterSuccess activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCompleteClick(v);
    }
}
