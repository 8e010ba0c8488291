/*
 * Mutable room entry whose nickname, poster and selected can change without moving it within hash
 * sets or maps.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

/**
 * Equality and hash code depend on roomId only.
 */
@Keep
class ConfigRoomWarInfo {
    var nickname: String? = null
    var poster: String? = null
    var roomId: Long = 0
    var selected = false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Comparing runtime classes means a subclass instance never equals a base instance, which
        // keeps equals symmetric.
        return if (javaClass != other?.javaClass) {
            false
        } else roomId == (other as ConfigRoomWarInfo).roomId
    }

    override fun hashCode(): Int {
        return roomId.hashCode()
    }

}
