/*
 * Extends RoomInfo with an activity's id, type, on flag and end time as public fields.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.RoomInfo;

public class RoomActInfo extends RoomInfo {
    public long activityId;

    public int activityType;

    public boolean activityOn;

    public long activityEndTime;
}
