/*
 * Writes each change of its switch, programmatic setChecked calls included, to UserManager's Gift
 * animation setting; the activity passed in is not kept.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.meshow.UserManager;

/**
 * Stores the Gift animation switch of RoomAnimationSet.
 */
class GiftCheckListener implements CompoundButton.OnCheckedChangeListener {
    GiftCheckListener(RoomAnimationSet activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserManager.getInstance().setGiftAnimEnabled(isChecked);
    }
}
