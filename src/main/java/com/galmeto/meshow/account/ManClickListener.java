/*
 * Forwards any click to RegisterSuccess.manClick, which holds the gender handling; this class
 * keeps no state.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * Picks the male gender on the register success screen.
 */
class ManClickListener implements View.OnClickListener {

    private final RegisterSuccess activity;

    ManClickListener(RegisterSuccess activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.manClick();
    }
}
