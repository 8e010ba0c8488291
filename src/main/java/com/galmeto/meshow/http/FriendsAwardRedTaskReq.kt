/*
 * Claims a task award at getAward, sending taskId with token and user id flags and parsing into a
 * DataValueParser of CompleteTaskBean. It is open for subclassing and differs from
 * FriendsAwardTaskReq, which targets the same path, only in overriding the ignored error codes.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.makefriends.bean.CompleteTaskBean

open class FriendsAwardRedTaskReq :
    HttpTaskV2ErrorToast<DataValueParser<CompleteTaskBean?>?>() {

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    /**
     * Prefers the message carried by the parser. A null parser, or a message that is null or "",
     * falls back to the base class message.
     */
    override fun getErrorMessage(parser: DataValueParser<CompleteTaskBean?>?): String {
        return if (parser != null && !parser.message.isNullOrEmpty()) {
            parser.message
        } else super.getErrorMessage(parser)
    }

    override fun createParser(): DataValueParser<CompleteTaskBean?>? {
        return object : DataValueParser<CompleteTaskBean?>() {}
    }

    /**
     * Is an Int that stays 0 unless it is assigned.
     */
    @HttpParam
    private var taskId = 0

    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(0L, 40000020L)
    }

    override fun getOverrideDesc(): String {
        return "/userApi/friendChat/getAward"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
