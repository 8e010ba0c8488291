/*
 * Fetches the current user's note-related info and parses the reply's data into one NotesUserInfo;
 * it sends no fields of its own.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.makefriends.bean.NotesUserInfo

/**
 * 获取用户悄悄话相关信息
 */
class NotesUserInfoReq : HttpTaskV2ErrorToast<DataValueParser<NotesUserInfo>>() {
    override fun getRequestFlags(): Int {
        // Same mask as the random-tag and send requests: the user-id flag or-ed with 0x80, with no
        // token flag.
        return HttpTaskV2.NormalParam.userIdFlags or 0x80
    }

    override fun createParser(): DataValueParser<NotesUserInfo>? {
        return object : DataValueParser<NotesUserInfo>() {}
    }

    override fun getOverrideDesc(): String {
        return "/friend/notes/userNotesInfo"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
