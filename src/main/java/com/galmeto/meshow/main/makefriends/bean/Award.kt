/*
 * Immutable value holding one award's icon, name, count and prop details.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class Award(
    val awardIcon: String, val awardName: String, val count: Int, val propId: String, val propType: Int,
)
