/*
 * Mutable holder for one draw's award fields; @Keep protects it from code shrinking.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class BlindBoxDrawData(
    var awardName: String?,
    var awardType: Int,
    var fragmentLevel: Int,
    var awardNumber: Int,
    var awardItemId: Int,
    var awardImgUrl: String?,
    var stockGiftId: String?
)
