/*
 * Sends a blind-box draw as a POST to the SG server. The reply is parsed as a CommonBean wrapping
 * a list of BlindBoxDrawData results. deviceId starts as null and drawMode starts at 0, and this
 * class never assigns either field.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.room.struct.BlindBoxDrawData

// 盲盒抽奖
class BlindBoxDrawReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ArrayList<BlindBoxDrawData>>>>() {
    @HttpParam
    private var deviceId: String? = null

    @HttpParam
    private var drawMode: Int = 0

    /**
     * The anonymous subclass records the full type CommonBean<ArrayList<BlindBoxDrawData>> in its
     * superclass signature, where reflection can still read it despite type erasure.
     */
    override fun createParser() = object  : ObjectValueParser<CommonBean<ArrayList<BlindBoxDrawData>>>(){}

    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(
            0, 100003
        )
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getRequestFlags(): Int {
        // This is a raw flag value, not a mask built from the NormalParam constants as in
        // AcceptOrRejectInviteReq.
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/draw"
    }

    override fun isDebugOnly(): Boolean = true
}
