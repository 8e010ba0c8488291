/*
 * Holds a card's current price, show-money amount and expiry value.
 */
package com.galmeto.meshow.chatfreely.model

import androidx.annotation.Keep

@Keep
data class ChatFreelyCardInfo(
    var currentPrice: Double,
    var currentShowMoneyAmount: Double,
    var expireDate: Int
)
