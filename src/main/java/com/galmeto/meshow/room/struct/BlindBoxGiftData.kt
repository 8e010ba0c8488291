package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

/**
 * @description: 当前箱的奖品库
 */
@Keep
data class BlindBoxGiftData(
    var giftName: String?,
    var giftImgUrl: String?
)
