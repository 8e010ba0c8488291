/*
 * Sends a heartbeat for heartbeatUserId to /friend/pickup/heartbeat by POST with token and user id
 * flags and reads an Int from the "data" key. It adds the friends heart error entries to the base
 * set.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 首页心跳
 */
class FriendsHomeHeartReq :
    HttpTaskV2ErrorToast<SingleValueParser<Int?>?>() {
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    override fun createParser(): SingleValueParser<Int?>? {
        return object : SingleValueParser<Int?>() {
            override fun getValueKey(): String {
                return "data"
            }
        }
    }

    /**
     * Is a Long that is 0 until it is assigned.
     */
    @HttpParam
    private var heartbeatUserId: Long = 0
    /**
     * Calls super first so the base error entries are in place, then appends the
     * heartbeat-specific ones from ErrorFactoryV2.
     */
    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
        ErrorFactoryV2.addFriendsHeartErrors(builder)
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/friend/pickup/heartbeat"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
