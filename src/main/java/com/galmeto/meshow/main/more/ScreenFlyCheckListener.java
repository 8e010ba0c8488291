/*
 * Writes each change of its switch, programmatic setChecked calls included, to UserManager's
 * ScreenFly animation setting; the activity passed in is not kept.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.meshow.UserManager;

/**
 * Stores the ScreenFly animation switch of RoomAnimationSet.
 */
class ScreenFlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    ScreenFlyCheckListener(RoomAnimationSet activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserManager.getInstance().setScreenFlyAnimEnabled(isChecked);
    }
}
