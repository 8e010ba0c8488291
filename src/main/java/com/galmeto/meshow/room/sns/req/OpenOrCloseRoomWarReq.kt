/*
 * Describes a POST request to the room war open-or-close endpoint, carrying operateType, roomId
 * and an optional PKRoomConfig. Unlike the CP and Pia requests, it uses an RcParser and a much
 * longer list of ignored codes.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.PKRoomConfig

class OpenOrCloseRoomWarReq : HttpTaskV2ErrorToast<RcParser>() {
    @HttpParam
    private var operateType = 0

    /**
     * 房间号
     */
    @HttpParam
    private var roomId: Long = 0

    /**
     * PK配置
     */
    @HttpParam(type = 2)
    private var config: PKRoomConfig? = null

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): RcParser {
        return object : RcParser() {}
    }

    override fun getIgnoredErrorCodes(): LongArray {
        // Fourteen codes, with 0 among them.
        return longArrayOf(0, 1024, 1031, 1032, 1033, 1036, 1037, 1038, 1039, 1040, 1041, 1045, 1006, 1030)
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/roomWar/openOrCloseRoomWar"
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
