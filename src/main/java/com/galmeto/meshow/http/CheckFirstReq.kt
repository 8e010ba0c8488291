/*
 * Asks the checkFirst path for a single Boolean read from the "data" key of the reply, with token
 * and user id flags and no request fields of its own.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

class CheckFirstReq : HttpTaskV2ErrorToast<SingleValueParser<Boolean?>?>() {
    /**
     * The bitwise OR requests the token and user id flag sets together.
     */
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
        return "/userApi/userRealCertificate/checkFirst"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
