/*
 * Posts an actor dance order to the SG server, with the reply parsed as CommonBean<Any>. The
 * server, flags, method and parser shape match DiscoDanceCallbackReq. The difference is that this
 * request sends a list of actor ids plus room and duration, rather than one actor and a user.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean

/**
 * 蹦迪主播跳舞
 */
class DiscoDanceReq(): HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<Any>>>() {
    /**
     * Being lateinit with no default, reading this field before it is set throws
     * UninitializedPropertyAccessException. It is the only parameter here that is declared with
     * type = 3.
     */
    @HttpParam(type = 3)
    private lateinit var actorIds : List<Long>

    @HttpParam
    private var roomId : Long = 0L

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
        return "/game/disco/actorDance"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
