/*
 * Forwards every click to the activity's onNext, whatever view it comes from, and keeps the
 * activity it was built with for its whole life.
 */
package com.galmeto.meshow.wxapi;

import android.view.View;

/**
 * The next button of the WeChat pay screen: orders the chosen amount.
 */
class NextClickListener implements View.OnClickListener {

    private final WXPayEntryActivity activity;

    NextClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNext();
    }
}
