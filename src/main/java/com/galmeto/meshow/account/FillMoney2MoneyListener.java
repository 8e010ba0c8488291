/*
 * After every account edit, sets isChange and updates the clear and login buttons from the current
 * text, focus and password.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the account input: an edit means the typed account is used from now on, the clear
 * button shows while there is text, and login needs both account and password.
 */
class FillMoney2MoneyListener implements TextWatcher {

    private final KKUserLogin activity;

    FillMoney2MoneyListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Picking a saved account also fires this watcher through setText, which is why
        // DropDownAdapter sets the flag back to false only after setting the text.
        activity.isChange = true;
        activity.deleteUserNameBtn.setVisibility(s.length() > 0 && activity.mAccountEdit.hasFocus() ? View.VISIBLE : View.GONE);
        activity.loginBtn.setEnabled(s.length() > 0 && activity.mPwdEdit.length() > 0);
    }
}
