/*
 * Requests the list of game plays for a room from the SG server. The roomId given to the
 * constructor goes into an @HttpParam field. The user id and token flags are set, and the reply is
 * parsed into a CommonBean of a read-only List of RoomTrickData.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.room.struct.RoomTrickData

/**
 * 房间游戏列表
 */
class GetRoomGameListReq(roomId: Long = 0L) :
    HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<List<RoomTrickData>>>>() {

    /**
     * The type is inferred as a non-null Long from the constructor parameter, so an omitted id
     * becomes 0L rather than null.
     */
    @HttpParam
    private var roomId = roomId

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<CommonBean<List<RoomTrickData>>> {
        return object : ObjectValueParser<CommonBean<List<RoomTrickData>>>() {}
    }

    /**
     * Kotlin lets an override narrow the return type to a non-null String, so callers of this
     * class get a String with no null check.
     */
    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getOverrideDesc(): String {
        return "/roomApi/room/roomGamePlayList"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }

}
