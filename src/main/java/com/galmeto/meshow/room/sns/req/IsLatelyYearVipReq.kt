/*
 * Describes one request for a single IsLatelyYearInfo value about a target user, shaped like the
 * VIP list request but parsed as one value.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.IsLatelyYearInfo

class IsLatelyYearVipReq : HttpTaskV2ErrorToast<DataValueParser<IsLatelyYearInfo>>() {
    @HttpParam
    private var toUserId: Long = 0

    override fun createParser(): DataValueParser<IsLatelyYearInfo> {
        // This is an anonymous subclass, so IsLatelyYearInfo stays readable from the class's
        // generic superclass at runtime.
        return object : DataValueParser<IsLatelyYearInfo>() {}
    }

    override fun getOverrideDesc(): String {
        return "/assetApi/vip/isLatelyOpenYearVip"
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
