/*
 * Fetches the user's task info from /userApi/friendChat/getUserTaskInfo, sending the user id and
 * token flags, and parses one TaskInfoData for the callback.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.makefriends.bean.TaskInfoData

/**
 * 查询用户任务信息
 */
class FriendsTaskInfoReq(
    context: Context?,
    callback: IHttpCallback<DataValueParser<TaskInfoData>>
) : HttpTaskV2ErrorToast<DataValueParser<TaskInfoData>>(context, callback) {

    override fun createParser(): DataValueParser<TaskInfoData>? =
        object : DataValueParser<TaskInfoData>() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags

    /**
     * Keeps the base error mappings by calling super first and then adds the work entries to the
     * same builder. Dropping the super call would lose the base mappings.
     */
    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
        ErrorFactoryV2.addWorkErrors(builder)
    }

    override fun getOverrideDesc(): String = "/userApi/friendChat/getUserTaskInfo"

    override fun isDebugOnly(): Boolean = true
}
