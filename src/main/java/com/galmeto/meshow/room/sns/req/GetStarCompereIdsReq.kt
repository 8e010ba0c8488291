/*
 * Builds a GET request for the star compere ids on the NEW server. It is parsed into
 * StarCompereIds. It follows the same shape as GetRoomWarListReq: a zero-initialised roomId field
 * marked @HttpParam, the user id and token flags, and only the path and result type differ.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.StarCompereIds

/**
 * 获取明星主持ID
 */
class GetStarCompereIdsReq : HttpTaskV2ErrorToast<ObjectValueParser<StarCompereIds>>() {
    @HttpParam
    private var roomId: Long = 0

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<StarCompereIds> {
        return object : ObjectValueParser<StarCompereIds>() {}
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getHttpMethod(): String {
        return "GET"
    }

    override fun getOverrideDesc(): String {
        // This path sits under the same emotional-song service prefix as the role config and room
        // war requests.
        return "/kk-sc-emotional-song-server/emotional/song/getStarCompereIds"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
