/*
 * Pairs a visibility flag with an integer bubble type.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep

@Keep
data class SignTaskBubble(
    var isShow: Boolean,
    var type: Int
)
