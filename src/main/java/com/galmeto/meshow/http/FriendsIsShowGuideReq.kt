/*
 * Asks checkNewUserChatCard for a Boolean read from the "data" key, with token and user id flags
 * and no request fields of its own.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

class FriendsIsShowGuideReq :
    HttpTaskV2ErrorToast<SingleValueParser<Boolean?>?>() {
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    override fun createParser(): SingleValueParser<Boolean?>? {
        return object : SingleValueParser<Boolean?>() {
            override fun getValueKey(): String {
                return "data"
            }
        }
    }


    override fun getOverrideDesc(): String {
        return "/friend/checkNewUserChatCard"
    }

    /**
     * Returns true, as every request class in this package does.
     */
    override fun isDebugOnly(): Boolean {
        return true
    }
}
