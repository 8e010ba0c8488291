/*
 * Data holder for a live-status response; @Keep keeps the names for reflective JSON mapping, and
 * roomGameInfo is the only nullable field.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class ActorLiveStatusModel(
    var liveType: Int,

    var screenType: Int,

    /**
     * 房间来源
     */
    var roomSource: Int,

    /**
     * 房间类型
     */
    var roomType: Int,

    /**
     * 游戏房额外信息
     */
    var roomGameInfo: SudRoomGameInfo?,

    var ctype: Int,

    /**
     * 房间窗口宽度
     */
    var videoWidth: Int,

    /**
     * 房间窗口高度
     */
    var videoHeight: Int,

    /**
     * 上次开播的房间id
     */
    var resRoomId: Long,
)
