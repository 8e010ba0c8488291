/*
 * Holds a user's sign-in counters and four task lists, and builds from them the welfare screen's
 * rows and a pending-award check. The list, signModel and taskModel getters each build their value
 * on first read and cache it in the backing field. Later changes to the constructor fields are not
 * reflected until that field is set back to null. Reading list also builds the other two, since it
 * reads their getters.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep

import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.meshow.room.R

@Keep
data class UserTaskData(
    var signTaskInfo: ArrayList<SignData>?,
    var continuousSingUp: Int,
    var reissueSignUpCount: Int,
    var reissueSignUpShowMoney: Int,
    var sevenDaysSignUpAwardGet: Int,
    var activityTaskInfo: ArrayList<NormalTaskData>?,
    var newUserTaskInfo: ArrayList<NormalTaskData>?,
    var dailyTaskInfo: ArrayList<NormalTaskData>?
) {

    // 主列表
    var list: ArrayList<IWelfare>? = null
        get() {
            // Built only once while field is null. The signModel and taskModel getters below never
            // return null, so a fresh list holds three rows: banner, sign group, then task group.
            if (field == null) {
                field = ArrayList()

                // banner
                field!!.add(BannerModel())

                signModel?.let {
                    field!!.add(it)
                }

                taskModel?.let {
                    field!!.add(it)
                }
            }
            return field
        }

    // 签到组合
    var signModel: SignModel? = null
        get() {
            if (field == null) {
                field = SignModel(
                    signTaskInfo,
                    continuousSingUp,
                    reissueSignUpCount,
                    reissueSignUpShowMoney,
                    sevenDaysSignUpAwardGet
                )
            }
            return field
        }

    // 任务组合
    var taskModel: TaskModel? = null
        get() {
            if (field == null) {
                // The title uses the same null-or-empty test as leftList below, so the left header
                // always names the list actually shown.
                val leftTitle = if (!newUserTaskInfo.isNullOrEmpty())
                    ResourceUtil.getStringById(R.string.kk_welfare_new_user_task)
                else ResourceUtil.getStringById(R.string.kk_welfare_daily_task)
                val rightTitle = ResourceUtil.getStringById(R.string.kk_welfare_activity_task)
                // 如果新手任务为空，则左侧取每日，右侧为活动
                val leftList =
                    if (newUserTaskInfo.isNullOrEmpty()) {
                        dailyTaskInfo
                    } else {
                        newUserTaskInfo
                    }
                val rightList = activityTaskInfo

                field = TaskModel(
                    leftTitle,
                    rightTitle,
                    leftList,
                    rightList
                )
            }
            return field
        }

    /**
     * Returns true when any award is waiting to be claimed. That is either the seven-day award
     * still unclaimed with a streak of exactly 7, or any sign entry or task that is completed with
     * alreadyGetAward == 0. Lists are checked in order (sign, new-user, daily, activity),
     * returning at the first list with a hit; null lists count as empty.
     */
    fun hasNewAward(): Boolean {
        var hasNew: Boolean
        // For example, a streak of 7 with sevenDaysSignUpAwardGet 0 returns true at once; a streak
        // of 6 or a claimed flag falls through to the per-item checks.
        hasNew = sevenDaysSignUpAwardGet == 0 && continuousSingUp == 7
        if (!hasNew) {
            signTaskInfo.orEmpty().forEach { sign ->
                hasNew = hasNew || (sign.isCompleted && sign.alreadyGetAward == 0)
                if (hasNew) {
                    // return@forEach only ends this element's lambda, so iteration goes on, but
                    // the || keeps hasNew true once set.
                    return@forEach
                }
            }
            if (hasNew) {
                return true
            }
            newUserTaskInfo.orEmpty().forEach { task ->
                hasNew = hasNew || (task.isCompleted && task.alreadyGetAward == 0)
                if (hasNew) {
                    return@forEach
                }
            }
            if (hasNew) {
                return true
            }
            dailyTaskInfo.orEmpty().forEach { task ->
                hasNew = hasNew || (task.isCompleted && task.alreadyGetAward == 0)
                if (hasNew) {
                    return@forEach
                }
            }
            if (hasNew) {
                return true
            }
            activityTaskInfo.orEmpty().forEach { task ->
                hasNew = hasNew || (task.isCompleted && task.alreadyGetAward == 0)
                if (hasNew) {
                    return@forEach
                }
            }
        }
        // Reached when the streak check passed or after the activity list; false only when no list
        // had a completed, unclaimed item.
        return hasNew
    }
}
