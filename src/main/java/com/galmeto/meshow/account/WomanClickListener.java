/*
 * Forwards any click to RegisterSuccess.womanClick, which holds the gender handling; this class
 * keeps no state.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * Picks the female gender on the register success screen.
 */
class WomanClickListener implements View.OnClickListener {

    private final RegisterSuccess activity;

    WomanClickListener(RegisterSuccess activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.womanClick();
    }
}
