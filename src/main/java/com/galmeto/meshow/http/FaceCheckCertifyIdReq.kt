/*
 * Requests a certify id string from getFaceCheckCertifyId, sending the faceUrl and metaInfo
 * @HttpParam fields with token and user id flags, and reads the string from the "data" key.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

class FaceCheckCertifyIdReq : HttpTaskV2ErrorToast<SingleValueParser<String?>?>() {
    /**
     * Both faceUrl and metaInfo are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @HttpParam
    private lateinit var faceUrl: String
    @HttpParam
    private lateinit var metaInfo: String
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    override fun createParser(): SingleValueParser<String?> {
        return object : SingleValueParser<String?>() {
            override fun getValueKey(): String {
                return "data"
            }
        }
    }

    /**
     * Builds a new array on each call; this list includes 31000000, which FaceCompareResultReq's
     * list lacks.
     */
    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(0L, 204L, 205L, 206L, 208L, 31000000L)
    }

    override fun getOverrideDesc(): String {
        return "/userApi/userRealCertificate/getFaceCheckCertifyId"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
