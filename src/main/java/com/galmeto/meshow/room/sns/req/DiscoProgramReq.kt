/*
 * Fetches the disco dance list for one room from the SG server. The reply is parsed as a
 * CommonBean wrapping a list of DiscoProgramInfo. roomId is the only parameter and starts at 0.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.kkcommon.struct.DiscoProgramInfo

/**
 * 蹦迪舞单
 */
class DiscoProgramReq(): HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<List<DiscoProgramInfo>>>>() {
    @HttpParam
    private var roomId : Long = 0L

    override fun getRequestFlags(): Int {
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    /**
     * The anonymous subclass keeps List<DiscoProgramInfo> in its superclass signature. Because the
     * function is public, Kotlin exposes the ObjectValueParser supertype as its return type.
     */
    override fun createParser() = object : ObjectValueParser<CommonBean<List<DiscoProgramInfo>>>() {}

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getHttpMethod(): String {
        // This is GET, while the other disco requests use POST.
        return "GET"
    }

    override fun getOverrideDesc(): String {
        return "/game/disco/danceForm"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
