/*
 * Pairs a role name with its numeric position.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class PiaRoleData(
        var role: String?,
        var position: Int
)
