/*
 * Declares a POST HTTP task that sends toUserId and payType as request parameters to the
 * open-or-renew path. It sets the same user id and token flags as the card info request and parses
 * the reply into a CommonBean wrapping ChatOpenedInfo.
 */
package com.galmeto.meshow.chatfreely.req

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.chatfreely.model.ChatOpenedInfo

/**
 * Description: 开通/续费多聊卡
 */
class OpenOrRenewChatFreelyCardReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ChatOpenedInfo>>>() {

    @HttpParam
    private var toUserId: Long = 0

    @HttpParam
    private var payType: Int = 0

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<CommonBean<ChatOpenedInfo>> {
        return object : ObjectValueParser<CommonBean<ChatOpenedInfo>>() {}
    }

    override fun getHttpMethod(): String {
        // Overrides the method with POST. The card info request does not override getHttpMethod
        // and keeps the inherited one.
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/friend/chatFreelyCard/openOrRenewChatFreelyCard"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
