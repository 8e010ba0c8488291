/*
 * Three nullable strings, avatar, userName and awardName, all settable after construction.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class IntactGiftInfoData(var avatar: String?, var userName: String?, var awardName: String?)
