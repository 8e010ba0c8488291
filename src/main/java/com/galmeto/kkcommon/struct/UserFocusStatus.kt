/*
 * Mutable keep-annotated record of the focus flag from userId toward toUserId.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class UserFocusStatus(
    var focus: Boolean,
    var toUserId: Long,
    var userId: Long
)
