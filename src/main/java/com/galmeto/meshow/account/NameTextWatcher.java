/*
 * Runs after each nickname edit on RegisterSuccess and looks up the clear button by id on every
 * call instead of keeping a reference to it.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.meshow.R;

/**
 * Watches the nickname of the register success screen: entering needs a name, and the clear
 * button shows with text.
 */
class NameTextWatcher implements TextWatcher {

    private final RegisterSuccess activity;

    NameTextWatcher(RegisterSuccess activity) {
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
        // Any length above zero enables the button, so a name made only of spaces also passes
        // here.
        activity.mComeInBtn.setEnabled(s.length() > 0);
        activity.findViewById(R.id.username_clear).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
