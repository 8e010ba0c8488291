/*
 * One seat's position, avatar, role and role card.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
class PiaRoleSeat {
    var position = 0//座位
    var avatar: String? = null//头像
    var role: String? = null//身份
    var roleCard: String? = null//身份牌

    /**
     * Only position decides equality, so seats with different avatars but the same position
     * collapse to one in a set, and hashCode returns position to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PiaRoleSeat::class.java) return false

        other as PiaRoleSeat

        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        return position
    }

}
