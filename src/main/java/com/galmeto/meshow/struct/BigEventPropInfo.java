/*
 * appointRoomId names the bound room, and actorName belongs to it.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * A big-event prop the user owns: its time left and the room it is bound to, if any.
 */
@Keep
public class BigEventPropInfo {

    public long propId;
    public long expireTime;
    public long expireTimeCountDown;
    public long appointRoomId;
    public String actorName;
}
