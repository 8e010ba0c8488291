/*
 * Records one permission type, whether it is owned, and the room it applies to.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

/**
 *
 * 额外权限
 */

@Keep
public class RoomPermissionInfo {
    /**
     * 权限类型
     */
    public int type;

    public boolean isOwn;

    public long roomId;
}
