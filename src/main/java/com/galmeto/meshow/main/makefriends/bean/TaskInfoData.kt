/*
 * Groups the daily and new-user TaskInfo lists and one sign-up task, each nullable, with two
 * required integers.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class TaskInfoData(
        val dailyTaskInfo: List<TaskInfo>?,
        val newUserTaskInfo: List<TaskInfo>?,
        val eachDaySignUpTask: TaskInfo?,
        val enableGetKGold: Int,
        val enableGetChatCard: Int
)
