package com.galmeto.meshow.room;

import android.widget.CompoundButton;

class BuyVipDialog$Builder$1 implements CompoundButton.OnCheckedChangeListener {
    BuyVipDialog.Builder builder;

    /**
     * Only records the state; nothing is sent until a button is pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        builder.checked = isChecked;
    }
}
