/*
 * Asks the SG server for a VIP order number and returns it as a single String. actorId, payType,
 * vipType and periodOfValidity are the parameters, each 0 until assigned elsewhere. No HTTP method
 * is overridden, so the base class default applies.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

//贵族-生成订单号
class BuyVipOrderNoReq : HttpTaskV2ErrorToast<SingleValueParser<String>>() {

    @HttpParam
    private var actorId: Long = 0L

    @HttpParam
    private var payType = 0

    // 贵族等级
    @HttpParam
    private var vipType = 0

    // 购买的时长
    @HttpParam
    private var periodOfValidity = 0

    override fun createParser(): SingleValueParser<String> {
        return object : SingleValueParser<String>() {
            /**
             * The parser takes its one value from the response key "data".
             */
            override fun getValueKey(): String? = "data"
        }
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getRequestFlags(): Int {
        // Uses the same raw value 144 as BlindBoxDrawReq.
        return 144
    }

    override fun getOverrideDesc() = "/assetApi/vip/getOrderNo"

    override fun isDebugOnly() = true
}
