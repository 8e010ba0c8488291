/*
 * Asks /friend/sendNewUserChatCard to send a chat card for a new user and parses the reply into
 * one FriendsAboutBean. The request has no fields of its own, so all request data comes from the
 * flags and the base task.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.makefriends.bean.FriendsAboutBean

/**
 * 发送新用户聊天卡
 */
class FriendsSendCardsReq(
    context: Context?,
    callback: IHttpCallback<DataValueParser<FriendsAboutBean>>
) : HttpTaskV2ErrorToast<DataValueParser<FriendsAboutBean>>(context, callback) {

    override fun createParser(): DataValueParser<FriendsAboutBean>? =
        object : DataValueParser<FriendsAboutBean>() {}

    /**
     * Both flags are combined with a bitwise or, so neither replaces the other.
     */
    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags

    override fun getOverrideDesc(): String = "/friend/sendNewUserChatCard"

    override fun isDebugOnly(): Boolean = true
}
