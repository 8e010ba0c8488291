/*
 * Requests the user's consume reminder configuration and parses it with a DataValueParser into
 * GiftConsumeAlert. Getting the server URL and HTTP method is left to the base class, because
 * neither is overridden here.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.GiftConsumeAlert

class GetConsumeAlertReq : HttpTaskV2ErrorToast<DataValueParser<GiftConsumeAlert>>() {

    override fun getRequestFlags(): Int {
        // A bitwise or of the named user id and token flags, so both bits are set in one Int.
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): DataValueParser<GiftConsumeAlert> {
        return object : DataValueParser<GiftConsumeAlert>() {}
    }

    override fun getOverrideDesc(): String {
        return "/userApi/consume/remind/user/config"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }

}
