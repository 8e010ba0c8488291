/*
 * Describes one room game entry; the JSON field roomMode fills gameType, and isOpen is derived
 * from status.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RoomTrickData (
    var name: String?,
    @SerializedName("roomMode") var gameType: Int,
    var icon: String?,
    var status: Int,//1 开启，0 关闭
    var desc: String?,
    var gameId: Long,
    var enable: Boolean = true //是否可点击
) {
    /**
     * Only status 1 counts as open; any other value reads as closed.
     */
    val isOpen: Boolean
        get() = status == 1
}
