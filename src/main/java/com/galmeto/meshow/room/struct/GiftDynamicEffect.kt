/*
 * Twelve read-only properties, of which only giftName and duration are non-null; the rest,
 * including three URL strings, may be null.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class GiftDynamicEffect(
    val sUserId: Long?,
    val nickname: String?,
    val giftName: String,
    val sxmanId: Long?,
    val dxmanId: Long?,
    val giftType: Int?,
    val des: String?,
    val duration: Long,
    val appCircleUrl: String?,
    val appStartUrl: String?,
    val appTopUrl: String?,
    val timeColor: String?,
)
