/*
 * The contract a room video mode implements to follow the room's lifecycle, orientation changes
 * and incoming socket messages.
 */
package com.galmeto.meshow.room;

import android.content.Context;

import org.json.JSONObject;

/**
 * One way of showing a room's video (normal, live, audio only, recording on the phone), driven by
 * the room's life cycle and socket messages.
 */
public interface RoomMode {

    void onResume();

    /**
     * isLandscape gives the orientation at the moment the room goes to the background.
     */
    void onBackground(boolean isLandscape);

    void onConfigChanged(boolean isLandscape, Context context);

    /** True when the message was handled. */
    boolean onMsgHandled(int msgType, JSONObject content);

    void onDestroy();
}
