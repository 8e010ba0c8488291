/*
 * Holds a remaining show-money balance, a raw Gson JSON payload and an old-letter flag.
 */
package com.galmeto.meshow.chatfreely.model

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class ChatFriendPrivateLetterInfo(
    var leftShowmoney: Long?,
    var data: JsonElement?,
    var oldPrivateLetter: Boolean
)
