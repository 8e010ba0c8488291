/*
 * Sends an invite code to the bindInviteCode path by POST through the HttpTaskV2ErrorToast base
 * and parses the reply into a DataValueParser holding an optional PreJudgeBean. The code arrives
 * through the constructor and is kept in an @HttpParam field. The overrides only set the flags,
 * the method, the path and the extra error entries.
 */
package com.galmeto.meshow.http

import android.content.Context

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.faceauth.PreJudgeBean

class BindInvCodeReq(context: Context?, inviteCode: String, iHttpCallback: IHttpCallback<DataValueParser<PreJudgeBean?>?>?) :
    HttpTaskV2ErrorToast<DataValueParser<PreJudgeBean?>?>(context, iHttpCallback) {
    /**
     * Set once from the constructor argument and never reassigned; it is non-null but may still be
     * an empty string.
     */
    @HttpParam
    private val inviteCode: String = inviteCode
    override fun getRequestFlags(): Int {
        // The bitwise OR keeps every bit that tokenFlags already sets and adds 0x80 on top.
        return HttpTaskV2.NormalParam.tokenFlags or 0x80
    }

    override fun createParser(): DataValueParser<PreJudgeBean?>? {
        return object : DataValueParser<PreJudgeBean?>() {}
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
        ErrorFactoryV2.addBindInviteErrors(builder)
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/userApi/userRealCertificate/bindInviteCode"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
