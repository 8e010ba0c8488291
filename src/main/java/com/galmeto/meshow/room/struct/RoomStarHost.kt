/*
 * Identifies a room's host by room and user id, with live status.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class RoomStarHost(
        var roomId: Long,
        var userId: Long,
        var status: Int //1 直播 0未开播
)
