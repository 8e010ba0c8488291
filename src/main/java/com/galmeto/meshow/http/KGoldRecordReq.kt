/*
 * Describes one request for a user's kGold detail records: the caller's context and callback go
 * straight to the base task, and the startTime and count fields carry the query.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.struct.KGoldRecordBean

class KGoldRecordReq(
    context: Context?, callback: IHttpCallback<DataValueParser<KGoldRecordBean>>,
    @field:HttpParam private val startTime: Long?, @field:HttpParam private val count: Long
) : HttpTaskV2ErrorToast<DataValueParser<KGoldRecordBean>>(context, callback) {
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): DataValueParser<KGoldRecordBean> {
        // The empty anonymous subclass keeps KGoldRecordBean as its generic superclass argument,
        // which a plain instance would lose to type erasure.
        return object : DataValueParser<KGoldRecordBean>() {}
    }

    override fun getOverrideDesc(): String {
        return "/friend/kGold/detail/list"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
