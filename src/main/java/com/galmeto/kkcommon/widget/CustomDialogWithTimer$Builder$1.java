package com.galmeto.kkcommon.widget;

import android.widget.CompoundButton;

/**
 * Keeps the builder's checked flag in step with the check box.
 */
class BuilderCheckedListener implements CompoundButton.OnCheckedChangeListener{
    CustomDialogWithTimer.Builder builder;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        builder.checked = isChecked;
    }
}
