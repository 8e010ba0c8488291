/*
 * Mutable seat model whose identity is userId and position alone.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
class CpPlaySeat {
    var position = 0
    var ranking = 0
    var userId = 0L
    var groupNo = 0
    var hasCp = false
    var heartBeatValue: Long = 0 //心动值
    var heartBeatCharm: Long = 0//心跳值
    var appAvatarFrameImgUrl: String? = null //头像框
    var appAvatarFrameTitleImgUrl: String? = null //爱情称号
    var appHeartBeatImgUrl: String? = null //cp称号
    var show = false

    /**
     * Only userId and position count, so seats that differ in scores or images are equal; the
     * exact class check rejects subclasses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CpPlaySeat

        if (userId != other.userId) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, userId 5 and position 2 give 31*5+2 = 157, built from the same fields that
        // equals uses.
        var result = userId.hashCode()
        result = 31 * result + position
        return result
    }
}
