/*
 * Pairs a nullable CpPlaySeat list, empty by default, with an inCpPlay flag.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep
import com.galmeto.kkcommon.struct.CpPlaySeat

@Keep
data class CpDataInfo(
    var cpPlayInfos: ArrayList<CpPlaySeat>? = arrayListOf(),

    var inCpPlay: Boolean,
)
