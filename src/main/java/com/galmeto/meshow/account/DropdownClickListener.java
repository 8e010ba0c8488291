/*
 * Forwards the tap and the tapped view to the phone login screen's onDropdownClick, which opens or
 * closes the list.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * Opens or closes the saved-accounts list of the phone login screen.
 */
class DropdownClickListener implements View.OnClickListener {

    private final MobileLoginActivity activity;

    DropdownClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDropdownClick(v);
    }
}
