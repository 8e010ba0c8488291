/*
 * Writes each change of its switch, programmatic setChecked calls included, to UserManager's Emo
 * animation setting; the activity passed in is not kept.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.meshow.UserManager;

/**
 * Stores the Emo animation switch of RoomAnimationSet.
 */
class EmoCheckListener implements CompoundButton.OnCheckedChangeListener {
    EmoCheckListener(RoomAnimationSet activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserManager.getInstance().setEmoAnimEnabled(isChecked);
    }
}
