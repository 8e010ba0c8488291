/*
 * Describes a POST request that carries operateType and roomId to the CP play open-or-close
 * endpoint, with user-id and token flags set and the reply parsed as a TrickResult object.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.TrickResult

class OpenOrCloseCpPlayReq : HttpTaskV2ErrorToast<ObjectValueParser<TrickResult>>() {
    @HttpParam
    private var operateType = 0

    /**
     * 房间号
     */
    @HttpParam
    private var roomId: Long = 0

    override fun getRequestFlags(): Int {
        // Bitwise OR merges the two named flags into one mask, so both are set.
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<TrickResult> {
        return object : ObjectValueParser<TrickResult>() {}
    }

    override fun getIgnoredErrorCodes(): LongArray {
        // These codes are handed to the base task as ignored codes; 0 is included alongside the
        // two specific codes.
        return longArrayOf(0, 1024, 1030)
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/cp/openOrCloseCpPlay"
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
