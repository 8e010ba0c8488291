/*
 * Describes a POST request to the Pia play open-or-close endpoint. It matches the CP play request
 * in flags, parser, ignored codes and server, and adds piaPlayType as a third parameter.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.TrickResult

class OpenOrClosePiaPlayReq : HttpTaskV2ErrorToast<ObjectValueParser<TrickResult>>() {
    @HttpParam
    private var operateType = 0

    /**
     * 房间号
     */
    @HttpParam
    private var roomId: Long = 0

    @HttpParam
    private var piaPlayType = 0

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<TrickResult> {
        // Anonymous subclass rather than a direct instance, so the TrickResult type argument
        // survives erasure in the generic superclass.
        return object : ObjectValueParser<TrickResult>() {}
    }

    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(0, 1024, 1030)
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/piaPlay/openOrClosePiaPlay"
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
