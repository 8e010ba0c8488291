/*
 * Describes a silent POST heartbeat to the friend online heartbeat path on HTTP_SERVER_SG,
 * carrying duration and checking as parameters with only the user-id flag. It extends plain
 * HttpTaskV2, takes no callback and parses the reply with RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2

class TimeHeartBeatReq(
    @HttpParam private val duration: Int,
    @HttpParam private val checking: Int
) : HttpTaskV2<RcParser>() {

    override fun getRequestFlags(): Int {
        return NormalParam.userIdFlags
    }

    override fun createParser(): RcParser {
        return RcParser()
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun isSilent(): Boolean {
        return true
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/friend/user/online/heartbeat"
    }
}
