/*
 * Builds an Intent for ChatRoom from the stored extras plus the room id, starts it, and then
 * finishes the calling Activity. The constructor replaces a null Bundle with an empty one, so open
 * can always copy it.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the room in ChatRoom with the launcher's extras and closes the launcher.
 */
public class RoomOpenpalterDefault implements RoomOpenpalter {

    private final Activity activity;
    private final long roomId;
    private final Bundle data;

    public RoomOpenpalterDefault(Activity activity, long roomId, Bundle data) {
        this.activity = activity;
        this.roomId = roomId;
        this.data = data == null ? new Bundle() : data;
    }

    @Override
    public void open() {
        Intent intent = new Intent(activity, ChatRoom.class);
        intent.putExtras(data);
        // This is put after putExtras, so this room id wins over any KEY_ROOM_ID value already
        // present in data.
        intent.putExtra(RoomEnterHelper.KEY_ROOM_ID, roomId);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void release() {
    }
}
