/*
 * Wraps a nullable room list; @Keep shields it from code shrinking.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class ConfigRoomWarData(
    var roomList: List<ConfigRoomWarInfo>?
)
