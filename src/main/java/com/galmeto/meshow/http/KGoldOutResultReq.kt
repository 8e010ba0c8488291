/*
 * Submits txAmount to /friend/kGold/tx as a signed POST and parses only the result code with
 * RcParser.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback

/**
 * txAmount is a Long sent as given, and zero or negative amounts are not rejected in this class.
 */
class KGoldOutResultReq(
        context: Context,
        callback: IHttpCallback<RcParser>,
        @HttpParam private val txAmount: Long
) : HttpTaskV2ErrorToast<RcParser>(context, callback) {

    override fun createParser(): RcParser = object : RcParser() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags

    override fun getHttpMethod(): String = "POST"

    override fun needSignature(): Boolean = true

    override fun getOverrideDesc(): String = "/friend/kGold/tx"

    override fun isDebugOnly(): Boolean = true
}
