/*
 * Builds a GET request for the room war (role PK) configuration on the NEW server. It is parsed
 * into ConfigRoomWarData. A roomId field is marked @HttpParam, and the user id and token flags are
 * set.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.ConfigRoomWarData

/**
 * 角色PK-获取包车玩法配置
 */
class GetRoomWarListReq :
    HttpTaskV2ErrorToast<ObjectValueParser<ConfigRoomWarData>>() {

    @HttpParam
    private var roomId: Long = 0

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<ConfigRoomWarData> {
        return object : ObjectValueParser<ConfigRoomWarData>() {}
    }

    override fun getServerUrl(): String? {
        // It uses the NEW server, like GetRoleConfigReq and GetStarCompereIdsReq, not the SG
        // server used by the lottery requests.
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getHttpMethod(): String {
        return "GET"
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/roomWar/roomList"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }

}
