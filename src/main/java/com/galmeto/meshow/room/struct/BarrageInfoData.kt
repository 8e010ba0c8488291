package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

/**
 * @description: Nick name with fragment level
 */
@Keep
data class BarrageInfoData(
    var avatar: String?,
    var userName: String?,
    var fragmentName: String?,
    var fragmentLevel: Int
)
