/*
 * Queries getFaceCompareResult for an Int read from the "data" key, sending certifyId and resId
 * with token and user id flags.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 人脸识别
 */
class FaceCompareResultReq : HttpTaskV2ErrorToast<SingleValueParser<Int?>?>() {
    /**
     * Is lateinit, so it must be assigned before its first read or the read throws.
     */
    @HttpParam
    private lateinit var certifyId: String
    /**
     * Is a nullable Int that starts as null and stays null until it is assigned.
     */
    @HttpParam
    private var resId: Int? = null
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    override fun createParser(): SingleValueParser<Int?> {
        return object : SingleValueParser<Int?>() {
            override fun getValueKey(): String {
                return "data"
            }
        }
    }

    /**
     * Holds the same codes as FaceCheckCertifyIdReq minus 31000000, built as a fresh array on
     * every call.
     */
    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(0L, 204L, 205L, 206L, 208L)
    }

    override fun getOverrideDesc(): String {
        return "/friend/getFaceCompareResult"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
