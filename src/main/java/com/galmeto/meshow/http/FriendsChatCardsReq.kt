/*
 * Reads the chat card count as an Int from the "data" key of getChatCardCount, with token and user
 * id flags and no request fields.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 聊天卡片数量
 */
class FriendsChatCardsReq :
    HttpTaskV2ErrorToast<SingleValueParser<Int?>?>() {
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.tokenFlags or HttpTaskV2.NormalParam.userIdFlags
    }

    /**
     * The anonymous subclass exists only to set the key to "data"; the value it produces is a
     * nullable Int.
     */
    override fun createParser(): SingleValueParser<Int?>? {
        return object : SingleValueParser<Int?>() {
            override fun getValueKey(): String {
                return "data"
            }
        }
    }

    override fun getOverrideDesc(): String {
        return "/friend/chatCard/getChatCardCount"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
