/*
 * Describes a POST that sends resId, fileUrl and requestType with user-id and token flags to the
 * userApi uploadHeadPortrait path. The reply is parsed into UploadAvatarForFaceAuth. No server URL
 * is overridden, so the base task's default applies.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.struct.UploadAvatarForFaceAuth

class UploadAvatarForFaceAuthReq(
    context: Context,
    callback: IHttpCallback<DataValueParser<UploadAvatarForFaceAuth>>,
    @HttpParam
    private val resId: Int?,
    @HttpParam
    private val fileUrl: String,
    @HttpParam
    private val requestType: Int
) : HttpTaskV2ErrorToast<DataValueParser<UploadAvatarForFaceAuth>>(context, callback) {

    override fun getRequestFlags(): Int {
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    override fun getIgnoredErrorCodes(): LongArray {
        // Besides 0, the five consecutive codes 5021991 through 5021995 are passed to the base
        // task as ignored, and a new array is built on each call.
        return longArrayOf(0L, 5021991L, 5021992L, 5021993L, 5021994L, 5021995L)
    }

    override fun createParser(): DataValueParser<UploadAvatarForFaceAuth> {
        return object : DataValueParser<UploadAvatarForFaceAuth>() {}
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/userApi/userRealCertificate/uploadHeadPortrait"
    }

    fun isNewApi(): Boolean {
        return true
    }
}
