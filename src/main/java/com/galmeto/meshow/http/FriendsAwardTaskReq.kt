/*
 * Claims a task award at getAward, sending taskId with token and user id flags and parsing into a
 * DataValueParser of CompleteTaskBean. The class is open for subclassing and keeps the base class
 * ignored error codes.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.makefriends.bean.CompleteTaskBean

open class FriendsAwardTaskReq :
    HttpTaskV2ErrorToast<DataValueParser<CompleteTaskBean?>?>() {

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    /**
     * Uses the parser's message when it is non-null and non-empty; in every other case, including
     * a null parser, it defers to super.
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
     * Is an Int that defaults to 0.
     */
    @HttpParam
    private var taskId = 0

    override fun getOverrideDesc(): String {
        return "/userApi/friendChat/getAward"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
