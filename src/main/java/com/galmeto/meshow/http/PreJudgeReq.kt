/*
 * Fetches the pre-judge result for the user, who is identified only through the user-id and token
 * flags, since the class has no fields, and parses the result into a PreJudgeBean.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.faceauth.PreJudgeBean

/**
 * 通过用户userId获取推荐初面结果
 */
class PreJudgeReq(context: Context?, callback: IHttpCallback<DataValueParser<PreJudgeBean>>?) :
    HttpTaskV2ErrorToast<DataValueParser<PreJudgeBean>>(context, callback) {
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): DataValueParser<PreJudgeBean>? {
        return object : DataValueParser<PreJudgeBean>() {}
    }

    override fun getOverrideDesc(): String {
        return "/userApi/userRealCertificate/getPreJudge"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
