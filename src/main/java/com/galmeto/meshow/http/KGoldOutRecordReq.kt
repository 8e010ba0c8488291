/*
 * Requests one page of records from /friend/kGold/tx/record/list, sending the user id and token
 * flags. pageIndex and pageSize are @HttpParam constructor properties, and the page is parsed into
 * one KGoldOutRecordList.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.struct.KGoldOutRecordList

/**
 * The page values are sent unchanged, and nothing here checks that pageIndex or pageSize is
 * positive, so any range rule is left to the caller and the server.
 */
class KGoldOutRecordReq(
        context: Context,
        callback: IHttpCallback<DataValueParser<KGoldOutRecordList>>,
        @HttpParam private val pageIndex: Int,
        @HttpParam private val pageSize: Int
) : HttpTaskV2ErrorToast<DataValueParser<KGoldOutRecordList>>(context, callback) {

    override fun createParser(): DataValueParser<KGoldOutRecordList> = object : DataValueParser<KGoldOutRecordList>() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags

    override fun getOverrideDesc(): String = "/friend/kGold/tx/record/list"

    override fun isDebugOnly(): Boolean = true
}
