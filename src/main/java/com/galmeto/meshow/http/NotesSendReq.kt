/*
 * Throws a note (whisper) by POST: the constructor copies content and notesType into @HttpParam
 * fields, the reply's data is parsed into NotesSendUserInfo, and note-sending error entries are
 * added on top of the default ones.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.makefriends.bean.NotesSendUserInfo

/**
 * 扔纸条（发悄悄话）
 */
class NotesSendReq(content: String, notesType: Int) : HttpTaskV2ErrorToast<DataValueParser<NotesSendUserInfo>>() {
    /**
     * 悄悄话内容
     */
    @HttpParam
    private var content: String = content

    /**
     * 悄悄话类型
     */
    @HttpParam
    private var notesType = notesType

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or 0x80
    }

    override fun createParser(): DataValueParser<NotesSendUserInfo>? {
        return object : DataValueParser<NotesSendUserInfo>() {}
    }

    override fun getIgnoredErrorCodes(): LongArray {
        // The array of four codes, 0 among them, is built anew on each call.
        return longArrayOf(0L, 40020010L, 40020011L, 40020012L)
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        // super runs first, so the default entries are in the builder before the note-sending
        // entries are added to it.
        super.buildErrors(builder)
        ErrorFactoryV2.addSendNotesErrors(builder)
    }

    override fun getHttpMethod(): String {
        // The other requests shown leave the method to the base task; this one always uses POST.
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/friend/notes/passNotes"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
