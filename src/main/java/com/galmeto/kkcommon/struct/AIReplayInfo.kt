/*
 * Reply record mapped from JSON; @Keep preserves the names that match the JSON keys.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class AIReplayInfo(
    var toUserId: Long,
    var replayContent: String?,
    var msgId: Long,
    var msgContent: String?,
    var msgState: Int,
    var toUserName: String?
)
