/*
 * Fetches KGold account info from /friend/kGold/account/info, sending the user id and token flags,
 * and parses one KGoldAccountInfo value for the callback. It has no request fields of its own.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.struct.KGoldAccountInfo

class KGoldAccountInfoReq(
        context: Context?,
        callback: IHttpCallback<DataValueParser<KGoldAccountInfo>>
) : HttpTaskV2ErrorToast<DataValueParser<KGoldAccountInfo>>(context, callback) {

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags

    /**
     * The object expression builds a new parser on every call, so each call gets its own instance.
     */
    override fun createParser(): DataValueParser<KGoldAccountInfo> = object : DataValueParser<KGoldAccountInfo>() {}

    override fun getOverrideDesc(): String = "/friend/kGold/account/info"

    override fun isDebugOnly(): Boolean = true
}
