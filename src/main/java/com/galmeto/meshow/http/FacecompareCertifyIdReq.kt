/*
 * Requests a certify id string from getFacecompareCertifyId under the /friend prefix. It uses the
 * same faceUrl and metaInfo fields and the same "data" key as FaceCheckCertifyIdReq, but it does
 * not override the ignored error codes.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

class FacecompareCertifyIdReq : HttpTaskV2ErrorToast<SingleValueParser<String?>?>() {
    /**
     * Is lateinit, so faceUrl and metaInfo each need a value before they are read.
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

    override fun getOverrideDesc(): String {
        return "/friend/getFacecompareCertifyId"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
