/*
 * Click listener that finishes the WXPayEntryActivity it holds; nothing else runs before the
 * screen closes.
 */
package com.galmeto.meshow.wxapi;

import android.view.View;

/**
 * The back button of the WeChat pay screen.
 */
class BackClickListener implements View.OnClickListener {

    private final WXPayEntryActivity activity;

    BackClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
