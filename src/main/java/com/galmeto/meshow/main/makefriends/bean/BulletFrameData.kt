/*
 * Immutable room snapshot with portrait, nickname, room id, source, screen type, theme, modes,
 * poster and online count, where portrait, roomTheme and poster may be null.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class BulletFrameData(
    val portrait: String?,
    val nickname: String,
    val roomId: Long,
    val roomSource: Int,
    val screenType: Int,
    val roomTheme: String?,
    val roomMode: Int,
    val liveType: Int,
    val poster: String?,
    val onlineCount: Int
)
