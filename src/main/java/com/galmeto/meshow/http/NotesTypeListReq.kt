/*
 * Fetches the list of note types; it has no fields of its own, so the request is defined only by
 * its flags, its fixed path and a list parser.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.makefriends.bean.NotesTypeLineData

/**
 * 获取悄悄话类型列表
 */
class NotesTypeListReq : HttpTaskV2ErrorToast<DataListParser<NotesTypeLineData>>() {
    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): DataListParser<NotesTypeLineData>? {
        // The anonymous subclass keeps NotesTypeLineData as its generic argument despite erasure.
        return object : DataListParser<NotesTypeLineData>() {}
    }

    override fun getOverrideDesc(): String {
        return "/friend/notes/notesTypeList"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
