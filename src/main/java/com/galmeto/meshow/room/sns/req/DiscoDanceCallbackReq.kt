/*
 * Posts a disco dance callback to the SG server with actor, room and user ids plus a duration, all
 * defaulting to zero. The reply is parsed as CommonBean<Any>, so callers get no typed payload. The
 * user id and token flags are set in the mask.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean

/**
 * 蹦迪舞动回调
 */
class DiscoDanceCallbackReq(): HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<Any>>>() {
    @HttpParam
    private var actorId : Long = 0L

    @HttpParam
    private var roomId : Long = 0L

    /**
     * The user id is sent as an explicit parameter, in addition to the userIdFlags bit set in
     * getRequestFlags.
     */
    @HttpParam
    private var userId : Long = 0L

    @HttpParam
    private var duration : Int = 0

    override fun getRequestFlags(): Int {
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<CommonBean<Any>> {
        return object : ObjectValueParser<CommonBean<Any>>() {}
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/game/disco/danceCallback"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
