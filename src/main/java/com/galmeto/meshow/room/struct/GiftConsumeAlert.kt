/*
 * Groups remindSwitch and interactPlaySwitch as Int values with a Long remindAmount.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class GiftConsumeAlert(
    var remindSwitch: Int,
    var remindAmount: Long,
    var interactPlaySwitch: Int,
)
