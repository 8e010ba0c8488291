/*
 * Fetches info from /friend/kGold/tx/info, sending the user id and token flags, and parses one
 * KGoldOutInfo value for the callback.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.struct.KGoldOutInfo

/**
 * Unlike the other KGold requests, both context and callback may be null here, and they are handed
 * to the base constructor as they are.
 */
class KGoldOutInfoReq(
    context: Context?,
    callback: IHttpCallback<DataValueParser<KGoldOutInfo>>?
) : HttpTaskV2ErrorToast<DataValueParser<KGoldOutInfo>>(context, callback) {

    override fun createParser(): DataValueParser<KGoldOutInfo> =
        object : DataValueParser<KGoldOutInfo>() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags

    override fun getOverrideDesc(): String = "/friend/kGold/tx/info"

    override fun isDebugOnly(): Boolean = true
}
