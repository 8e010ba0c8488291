/*
 * Binds a zf8 account for KGold by POSTing a signed request with zf8Account to
 * /friend/kGold/bind/zf8. Only the result code is parsed, through RcParser.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback

/**
 * zf8Account is sent exactly as passed, with no trimming or validation here, and context must be
 * non-null.
 */
class KGoldBindAliPayReq(
        context: Context,
        callback: IHttpCallback<RcParser>,
        @HttpParam private val zf8Account: String
) : HttpTaskV2ErrorToast<RcParser>(context, callback) {

    override fun createParser(): RcParser = object : RcParser() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags

    override fun getHttpMethod(): String = "POST"

    override fun needSignature(): Boolean = true

    override fun getOverrideDesc(): String = "/friend/kGold/bind/zf8"

    override fun isDebugOnly(): Boolean = true
}
