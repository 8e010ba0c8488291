/*
 * Requests the user's fans task list from the fanApi path on the SG server. The reply is parsed
 * straight into FansTaskInfoData, with no CommonBean wrapper. The request carries the user id and
 * token flags and an actorId field marked @HttpParam. The HTTP method comes from the base class.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.FansTaskInfoData

/**
 * 用户粉丝任务列表
 * */
class GetFansTaskInfoReq : HttpTaskV2ErrorToast<ObjectValueParser<FansTaskInfoData>>() {

    @HttpParam
    private var actorId: Long = 0

    override fun getRequestFlags(): Int {
        // The flags come from named constants combined by bitwise or, unlike the raw 144 used by
        // the blindBox requests.
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<FansTaskInfoData> {
        return object : ObjectValueParser<FansTaskInfoData>() {}
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getOverrideDesc(): String {
        return "/fanApi/kkFanClub/fansTaskInfo"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }

}
