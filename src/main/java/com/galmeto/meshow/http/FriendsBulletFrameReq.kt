/*
 * Fetches bullet frame data from /friend/hall/bulletFrame, sending firstRule with token and user
 * id flags and parsing into a DataValueParser of BulletFrameData.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.makefriends.bean.BulletFrameData

class FriendsBulletFrameReq :
    HttpTaskV2ErrorToast<DataValueParser<BulletFrameData?>?>() {
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    override fun createParser(): DataValueParser<BulletFrameData?>? {
        return object : DataValueParser<BulletFrameData?>() {}
    }

    /**
     * Is an Int that stays 0 unless it is set before the request.
     */
    @HttpParam
    private var firstRule = 0
    /**
     * Builds the base entries first and then adds the ErrorFactoryV2 work errors onto the same
     * builder, which is typed nullable.
     */
    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
        ErrorFactoryV2.addWorkErrors(builder)
    }

    override fun getOverrideDesc(): String {
        return "/friend/hall/bulletFrame"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
