/*
 * Posts one disco interaction, identified by room id and interaction id, to the SG server. Both
 * fields default to 0. The reply is parsed as CommonBean<Any>, so only the wrapper carries data.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean

/**
 * 蹦迪互动
 */
class DiscoInteractionReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<Any>>>() {

    @HttpParam
    private var roomId : Long = 0L          // 房间id

    @HttpParam
    private var interactionId : Int = 0     // 互动id

    override fun getRequestFlags(): Int {
        // Uses the same user id and token mask as the other disco requests.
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
        return "/game/disco/interaction"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
