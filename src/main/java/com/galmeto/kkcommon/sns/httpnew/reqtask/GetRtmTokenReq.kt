/*
 * Describes a request with no constructor arguments that asks the config path on HTTP_SERVER_NEW
 * for an RTM token, using the user-id and token flags, and parses the reply into RtmTokenBean.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.RtmTokenBean

class GetRtmTokenReq : HttpTaskV2ErrorToast<ObjectValueParser<RtmTokenBean>>() {
    override fun getRequestFlags(): Int {
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<RtmTokenBean> {
        return object: ObjectValueParser<RtmTokenBean>() {

        }
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getOverrideDesc(): String {
        return "/config/getAgoraRtmToken"
    }

    /**
     * isNewApi has no override modifier, so it is not called through the base type. Only code
     * holding this exact type can reach it.
     */
    fun isNewApi(): Boolean {
        return true
    }
}
