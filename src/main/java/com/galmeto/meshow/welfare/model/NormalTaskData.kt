/*
 * Holds one welfare task's fields and derives a display state code from completion, award and link
 * data. @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.galmeto.meshow.welfare.model

import android.text.TextUtils
import androidx.annotation.Keep

@Keep
data class NormalTaskData(
    var taskId: Int,
    var taskName: String?,//任务名称
    var taskAwardDesc: String?,//任务奖励描述
    var taskDescription: String?,
    var conditionValue: Int,
    var iconUrl: String?,
    var gotoUrl: String?,
    var alreadyGetAward: Int,
    var isCompleted: Boolean,
    var taskProgress: Int,
    var taskCategory: Int
) : IWelfare {

    /**
     * The getter recomputes the value on every read, so anything assigned through the setter is
     * overwritten. For example, completed with alreadyGetAward 1 gives 3, completed with 0 gives
     * 4, and completed with 2 falls through to 2; not completed with a non-empty gotoUrl gives 1.
     */
    var type: Int = 2
        get() {
            field = if (isCompleted && alreadyGetAward == 1) {
                3   // 完成状态
            } else if (isCompleted && alreadyGetAward == 0) {
                4   // 领取状态
            } else if (!isCompleted && !TextUtils.isEmpty(gotoUrl)) {
                1   // 跳转状态
            } else {
                2   // 锁定状态
            }
            return field
        }
        set

    /**
     * A taskId of 0 marks the total task.
     */
    fun isTotalTask() = taskId == 0
}
