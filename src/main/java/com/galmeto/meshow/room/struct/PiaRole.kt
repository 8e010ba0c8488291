/*
 * Describes one role plus its UI flags; equality and hashing look only at role, ignoring position,
 * avatar and both flags.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class PiaRole(
        var role: String?, //英文
        var position: String?, //中文
        var avatar : String? = null
) {

    var isSelected: Boolean = false
    var isEnable: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as PiaRole

        if (role != other.role) return false

        return true
    }

    override fun hashCode(): Int {
        // A null role hashes to 0, consistent with two null roles comparing equal.
        return role?.hashCode() ?: 0
    }
}
