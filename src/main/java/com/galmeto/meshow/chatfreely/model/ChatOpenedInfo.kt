/*
 * Wraps a single show-money amount, stored as a Long.
 */
package com.galmeto.meshow.chatfreely.model

import androidx.annotation.Keep

@Keep
data class ChatOpenedInfo(
    var showMoneyAmount: Long
)
