/*
 * Immutable value holder for three integer fields.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class FriendsAboutBean(
    val type: Int,
    val status: Int,
    val num: Int
)
