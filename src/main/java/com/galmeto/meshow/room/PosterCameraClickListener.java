/*
 * Setting item click handler that starts the settings activity's photo picking for the room
 * poster.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.widget.LoginRetryListener;
import com.galmeto.meshow.widget.RoomSettingItem;

/**
 * The own-poster item of the room settings was tapped: a picture is picked for the poster.
 */
class PosterCameraClickListener implements LoginRetryListener {

    private final ChatRoomStartSettingActivity activity;

    PosterCameraClickListener(ChatRoomStartSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(RoomSettingItem item) {
        // The tapped item is not read, so every item this listener is set on starts the same
        // picker.
        activity.doPickPhotoAction();
    }
}
