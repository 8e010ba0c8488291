/*
 * Builds the award-claim request for one task: taskId, annotated @HttpParam on its backing field,
 * is its only parameter; the target is MeshowServerConfig.HTTP_SERVER_SG with the description
 * /userApi/task/getAward; and replies are parsed into TaskAwardModel. The parser, the ignored
 * codes and the error table belong together, because code 1 is both ignored and the case where the
 * server's message is kept.
 */
package com.galmeto.meshow.welfare.request

import android.content.Context
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.welfare.model.TaskAwardModel
import org.json.JSONObject

/**
 * 领取任务奖励
 */
class GetTaskAwardReq(context: Context?,
                      @field:HttpParam private var taskId: Int,
                      callback: IHttpCallback<ObjectValueParser<TaskAwardModel>>)
    : HttpTaskV2ErrorToast<ObjectValueParser<TaskAwardModel>>(context, callback) {

    override fun createParser(): ObjectValueParser<TaskAwardModel> {
        return object : ObjectValueParser<TaskAwardModel>() {
            override fun beforeParse(s: String?) {
                // If the reply text is malformed, this constructor throws JSONException before the
                // message check is reached.
                val json = JSONObject(s)
                // 结果码为1时取服务端返回的提示
                if (resultCode == 1L) {
                    message = json.optString("message", message)
                }
            }
        }
    }

    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(0, 1)
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
        // This runs after super, so the welfare task errors are added on the same builder on top
        // of the base entries.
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

    override fun getOverrideDesc(): String {
        return "/userApi/task/getAward"
    }
}
