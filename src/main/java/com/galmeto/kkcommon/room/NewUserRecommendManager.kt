/*
 * Decides whether to show a recommended-room dialog to a new user, and if so fetches the room and
 * shows it. checkAndShowRecommend reads two counters from KKSpUtil preferences, each keyed by a
 * fixed prefix plus the user id. It stores userId on the shared singleton before calling
 * fetchRecommendRoom, and fetchRecommendRoom reads it later inside the activity callback. A
 * successful reply with non-null data opens NewUserRecommendDialog and writes 1 to the dialog
 * counter, so the first check fails for that user on every later call.
 */
package com.galmeto.kkcommon.room

import com.galmeto.kkbasiclib.callbacks.Callback1
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.KKSpUtil
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetNewUserRecommendRoomReq
import com.galmeto.kkcommon.struct.NewUserRecommendRoomInfo
import com.galmeto.kkcommon.widget.NewUserRecommendDialog

class NewUserRecommendManager private constructor() {
    private var userId: String? = null
    private var pendingShow = false

    fun checkAndShowRecommend() {
        if (!CommonSetting.getInstance().isNewUser()) {
            return
        }

        // 检查是否满足弹窗条件
        val dialogShowCount = KKSpUtil.getSp().getInt("new_recommend_dialog_show_count" + CommonSetting.getInstance().userId, 0)
        val leaveRoomCount = KKSpUtil.getSp().getInt("new_recommend_leave_room_count" + CommonSetting.getInstance().userId, 0)

        // For example, a show count of 0 and a leave count of 2 passes. A show count of 1, or a
        // leave count of 1, skips the fetch.
        if (dialogShowCount < 1 && leaveRoomCount >= 2) {
            pendingShow = true
            userId = CommonSetting.getInstance().userId?.toString()
            if (pendingShow) {
                fetchRecommendRoom()
            }
        }
        // 重置pendingShow状态
        pendingShow = false
    }

    @Synchronized
    private fun fetchRecommendRoom() {
        KKCommonApplication.getInstance().getCurrentActivity(Callback1 { activity ->
            val httpCallback = IHttpCallback<DataValueParser<NewUserRecommendRoomInfo>> { resultTask ->
                if (resultTask.isSuccess && resultTask.data != null) {
                    val dialog = NewUserRecommendDialog(activity, resultTask.data)
                    dialog.show()
                    KKSpUtil.getSp().putInt("new_recommend_dialog_show_count" + CommonSetting.getInstance().userId, 1)
                }
            }
            // A null or empty userId means no request is enqueued, so the dialog callback never
            // runs.
            if (userId != null && userId!!.length > 0)
                HttpTaskManager.getInstance().enqueueTask(GetNewUserRecommendRoomReq(activity, userId, httpCallback))
        })
    }

    companion object {
        private val instance: NewUserRecommendManager  = NewUserRecommendManager()
        @JvmStatic
        fun getSharedInstance(): NewUserRecommendManager  {
            return instance
        }
    }
}
