/*
 * Holds the room id returned when a game starts, kept intact under code shrinking.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class GameStartResult(
        var gameRoomId: Long
)
