/*
 * Pairs an Int duration with a Long rivalRoomId; neither may be null.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class PKRoomConfig(var duration: Int, var rivalRoomId: Long)
