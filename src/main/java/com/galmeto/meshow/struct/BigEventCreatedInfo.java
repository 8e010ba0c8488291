/*
 * Plain record; expireTime and expireTimeCountDown are separate longs.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * A big event the user created: its text, time left, the room it points to, and its state.
 */
@Keep
public class BigEventCreatedInfo {

    public long eventId;
    public String content;
    public long expireTime;
    public long expireTimeCountDown;
    public long gotoRoomId;
    public String actorName;
    public int status;
}
