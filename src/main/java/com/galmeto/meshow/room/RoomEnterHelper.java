/*
 * Holds the extra keys shared by ChatRoom's starter and its reader: enterRoom writes only the room
 * id, and each getter reads its key back with a default when the key is absent.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.model.RoomInfo;

/**
 * Opens ChatRoom for a room and reads the room's extras back from its intent: the room id and,
 * for a recording, its news id, address and title.
 */
public final class RoomEnterHelper {

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_IS_RECORD = "isRecord";
    public static final String KEY_NEWS_ID = "newsId";
    public static final String KEY_URL = "mediaUrl";
    public static final String KEY_TITLE = "mediaTitle";

    private RoomEnterHelper() {
    }

    public static void enterRoom(Context context, RoomInfo room) {
        Intent intent = new Intent(context, ChatRoom.class);
        intent.putExtra(KEY_ROOM_ID, room.getRoomId());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static long getRoomId(Intent intent) {
        // Gives -1 when the intent has no room id.
        return intent.getLongExtra(KEY_ROOM_ID, -1);
    }

    public static boolean isRecord(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_RECORD, false);
    }

    public static long getNewsId(Intent intent) {
        // Gives 0 when no news id is present, while the string getters give null instead.
        return intent.getLongExtra(KEY_NEWS_ID, 0);
    }

    public static String getUrl(Intent intent) {
        return intent.getStringExtra(KEY_URL);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }
}
