/*
 * Fetches the task center's main data from MeshowServerConfig.HTTP_SERVER_SG under
 * /userApi/task/getUserTaskInfo and parses it into UserTaskModel with a plain ObjectValueParser.
 * The refresh flag given at construction sets cacheability and retryability in opposite
 * directions. getCacheVersion returns 60000 whatever refresh is.
 */
package com.galmeto.meshow.welfare.request

import android.content.Context
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.welfare.model.UserTaskModel

/**
 * 任务中心主入口数据
 */
class GetUserTaskInfoReq(context: Context?,
                         callback: IHttpCallback<ObjectValueParser<UserTaskModel>>?,
                         private var refresh: Boolean) : HttpTaskV2ErrorToast<ObjectValueParser<UserTaskModel>>(context, callback) {

    override fun createParser(): ObjectValueParser<UserTaskModel> {
        return object : ObjectValueParser<UserTaskModel>() {}
    }

    /**
     * With refresh = true, isCacheable is true and isRetryable is false; with refresh = false it
     * is the reverse, so the two are never both true.
     */
    override fun isCacheable(): Boolean {
        return refresh
    }

    override fun isRetryable(): Boolean {
        return !refresh
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
        ErrorFactoryV2.addWelfareTaskErrors(builder)
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getRequestFlags(): Int {
        return 144
    }

    override fun isDebugOnly(): Boolean {
        return true
    }

    override fun getCacheVersion(): Int {
        return 60 * 1000
    }

    override fun getOverrideDesc(): String {
        return "/userApi/task/getUserTaskInfo"
    }
}
