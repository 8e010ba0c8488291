/*
 * Describes a POST request to the show-or-hide CP endpoint. It sends roomId, the two positions
 * lposition and rposition, and operateType, with user-id and token flags and an RcParser.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

class ShowOrHideCpReq : HttpTaskV2ErrorToast<RcParser>() {
    @HttpParam
    private var roomId: Long = 0

    @HttpParam
    private var lposition = 0

    @HttpParam
    private var rposition = 0

    @HttpParam
    private var operateType = 0

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): RcParser {
        // Anonymous RcParser subclass, matching the other requests here.
        return object : RcParser() {}
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/cp/showOrHideCp"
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
