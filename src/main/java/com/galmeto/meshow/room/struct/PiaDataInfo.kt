/*
 * Groups the seated players, the host seat, the play type and an in-progress flag into one value.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep
import com.galmeto.kkcommon.struct.PiaRoleSeat

@Keep
data class PiaDataInfo (
        var piaPlayUserInfos: ArrayList<PiaRoleSeat>? = arrayListOf(),
        var piaPlayCompereInfo: PiaRoleSeat?,//主持人
        var piaPlayType: Int, //玩法类型
        var inPiaPlay: Boolean //是否在配音中
)
