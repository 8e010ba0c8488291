/*
 * Pairs a title with a nullable, mutable TaskInfo list that is replaceable.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class FriendsTaskItem(
    val itemTitle: String,
    var taskInfoList: MutableList<TaskInfo>?
)
