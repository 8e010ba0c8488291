/*
 * Describes a POST request that updates the star compere and is built through its constructor.
 * Context and callback go to the base task, and operateType and compereId are copied into request
 * fields. The base task gets user-id and token flags, an RcParser and two ignored codes.
 */
package com.galmeto.meshow.room.sns.req

import android.content.Context
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback

class UpdateStarCompereReq(
    context: Context?,
    compereId: Long,
    operateType: Int,
    callback: IHttpCallback<RcParser>?
) : HttpTaskV2ErrorToast<RcParser>(context, callback) {

    /**
     * 操作类型
     */
    @HttpParam
    private var operateType = 0

    @HttpParam
    private var compereId: Long = 0

    /**
     * Runs after the field initializers above, so these constructor values replace the defaults of
     * 0. The this. prefix selects the property over the same-named constructor parameter.
     */
    init {
        this.operateType = operateType
        this.compereId = compereId
    }

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): RcParser {
        return object : RcParser() {}
    }

    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(0, 1019)
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/emotional/room/updateStarCompere"
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
