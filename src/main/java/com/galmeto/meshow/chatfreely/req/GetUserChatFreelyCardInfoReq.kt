/*
 * Declares an HTTP task that requests a CommonBean wrapping UserChatFreelyCardInfo from a fixed
 * path. It sends toUserId as a request parameter, sets the user id and token flags, and parses the
 * reply with an anonymous ObjectValueParser subclass.
 */
package com.galmeto.meshow.chatfreely.req

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.chatfreely.model.UserChatFreelyCardInfo

/**
 * Description: 获取用户多聊卡信息
 */
class GetUserChatFreelyCardInfoReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<UserChatFreelyCardInfo>>>() {

    @HttpParam
    private var toUserId: Long = 0

    override fun getRequestFlags(): Int {
        // The two flags are combined with bitwise or, so the returned mask has both the user id
        // and the token flag set.
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<CommonBean<UserChatFreelyCardInfo>> {
        // The empty object body creates an anonymous subclass. Its recorded superclass type keeps
        // the full generic argument CommonBean<UserChatFreelyCardInfo>.
        return object : ObjectValueParser<CommonBean<UserChatFreelyCardInfo>>() {}
    }

    override fun getOverrideDesc(): String {
        return "/friend/chatFreelyCard/getUserChatFreelyCardInfo"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
