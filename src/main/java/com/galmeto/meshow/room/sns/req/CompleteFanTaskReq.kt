/*
 * Reports a completed fan club task for an actor to the SG server, using the user id and token
 * flags. actorId starts at 0 and taskEnumValue starts as an empty string. The base class default
 * HTTP method is used.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 完成粉丝团任务
 */
class CompleteFanTaskReq : HttpTaskV2ErrorToast<RcParser>() {

    @HttpParam
    private var actorId = 0L

    @HttpParam
    private var taskEnumValue: String = ""

    override fun getRequestFlags() = NormalParam.userIdFlags or NormalParam.tokenFlags

    override fun createParser(): RcParser {
        // Creates a plain RcParser instance, where AcceptOrRejectInviteReq uses an anonymous
        // subclass.
        return RcParser()
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getOverrideDesc(): String {
        return "/fanApi/kkFanClub/completeFanTask"
    }

    override fun isDebugOnly(): Boolean = true
}
