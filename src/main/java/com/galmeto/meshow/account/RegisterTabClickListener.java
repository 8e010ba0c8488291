/*
 * Each tab gets its own instance with a fixed page index, and a click moves the register screen's
 * ViewPager to that index.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * A tab of the register screen (0 phone, 1 user name) shows its page.
 */
class RegisterTabClickListener implements View.OnClickListener {

    private final UserRegister activity;
    private final int index;

    RegisterTabClickListener(UserRegister activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.mRegisterViewPager.setCurrentItem(index);
    }
}
