/*
 * Fetches the user's task info and reports whether a new award exists, so a caller can decide
 * whether to show a red dot. requestUserTask wraps its inputs in a GetUserTaskInfoReq and queues
 * it on the shared HttpTaskManager. The request's completion lambda sends the parsed response to
 * dispatchAward, which hands the raw parser to the HTTP callback first and then the award flag to
 * CallBack.
 */
package com.galmeto.meshow.welfare.util

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.welfare.model.UserTaskModel
import com.galmeto.meshow.welfare.request.GetUserTaskInfoReq

/**
 * Process-wide singleton; the private constructor forces callers through lazyInstance.
 */
class TaskDotManager private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance exactly once, on first access, even when several
         * threads reach it at the same time.
         */
        val lazyInstance: TaskDotManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TaskDotManager()
        }

        private fun dispatchAward(
            callback: IHttpCallback<ObjectValueParser<UserTaskModel>>?,
            back: CallBack?,
            parser: ObjectValueParser<UserTaskModel>
        ) {
            callback?.onResponse(parser)
            // A null value, null data or a null hasNewAward result all become false, so a non-null
            // back always receives a definite Boolean.
            back?.onResult(parser.value?.data?.hasNewAward() == true)
        }
    }

    private var showDot = false

    interface CallBack {
        fun onResult(showDot: Boolean)
    }

    /***
     * 请求任务接口
     * @param back 回调是否显示小红点
     */
    fun requestUserTask(
        context: Context?,
        callback: IHttpCallback<ObjectValueParser<UserTaskModel>>?,
        back: CallBack?,
        changeDailyTaskDot: Boolean
    ) {
        // Either callback may be null, since dispatchAward skips whichever is missing;
        // changeDailyTaskDot is passed to the request unchanged.
        HttpTaskManager.getInstance().enqueueTask(
            GetUserTaskInfoReq(context,
                { parser -> dispatchAward(callback, back, parser) }, changeDailyTaskDot));
    }

    fun setShowDot(showDot: Boolean) {
        this.showDot = showDot
    }
}
