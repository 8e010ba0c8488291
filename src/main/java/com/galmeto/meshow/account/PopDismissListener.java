/*
 * Resets the login activity's popup state whenever the saved-accounts window closes, however it
 * was closed.
 */
package com.galmeto.meshow.account;

import android.widget.PopupWindow;

import com.galmeto.meshow.R;

/**
 * The saved-accounts list closed: it is built again from the stored accounts on the next open.
 */
class PopDismissListener implements PopupWindow.OnDismissListener {

    private final KKUserLogin activity;

    PopDismissListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.isShow = false;
        // Dropping the view reference forces a fresh list on the next open, while isShow false and
        // the down arrow mark the list as closed.
        activity.popView = null;
        activity.dropdownBtn.setImageResource(R.drawable.kk_common_login_down);
    }
}
