/*
 * Requests one random note tag line, reading the reply's "data" value as a single String, against
 * a fixed path.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 获取一条随机纸条标签语
 */
class NotesRandomTagReq : HttpTaskV2ErrorToast<SingleValueParser<String>>() {
    @HttpParam
    private lateinit var lastNotesContent: String

    override fun getRequestFlags(): Int {
        // A bitwise or merges the user-id flag with 0x80 into one int mask.
        return HttpTaskV2.NormalParam.userIdFlags or 0x80
    }

    override fun createParser(): SingleValueParser<String>? {
        return object : SingleValueParser<String>() {
            /**
             * Overriding the key points the parser at the "data" field of the reply instead of its
             * default key.
             */
            override fun getValueKey(): String {
                return "data"
            }
        }
    }

    override fun getOverrideDesc(): String {
        return "/friend/notes/getRandomContent"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
