/*
 * Describes a POST request to the blind-box synthesise-fragment endpoint on the SG server. It
 * sends one fragmentGiftId and parses the reply into a CommonBean holding a Boolean.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean

//合成碎片
class SynthesiseFragmentReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<Boolean>>>() {

    /**
     * 碎片ID
     */
    @HttpParam
    private var fragmentGiftId = 0

    override fun createParser(): ObjectValueParser<CommonBean<Boolean>> {
        // The nested type argument CommonBean<Boolean> is kept in the anonymous subclass's generic
        // superclass, which a plain instance would lose to erasure.
        return object : ObjectValueParser<CommonBean<Boolean>>() {}
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/synthesiseFragment"
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getRequestFlags(): Int {
        // Same literal flag value as the role config request.
        return 144
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
