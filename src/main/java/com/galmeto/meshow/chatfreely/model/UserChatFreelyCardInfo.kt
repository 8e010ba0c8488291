/*
 * Holds whether a card is held, two expiry values, optional card details and a show flag.
 */
package com.galmeto.meshow.chatfreely.model

import androidx.annotation.Keep

@Keep
data class UserChatFreelyCardInfo(
    var isHoldCard: Boolean,
    var holdCardExpire: Long,
    var openCardExpire: Long,
    var chatFreelyCardInfo: ChatFreelyCardInfo?,
    var isShow: Boolean
)
