/*
 * Bundles the seat list and role list for one play type.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class RoleConfig(
    var positionRoleList: List<PiaSeat>?,
    var roleInfoList: List<PiaRole>?,
    var piaPlayType: Int
)
