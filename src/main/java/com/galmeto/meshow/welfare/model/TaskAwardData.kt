/*
 * Links a task id to its nullable list of awards.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class TaskAwardData(
    var taskId: Int,
    var awards: ArrayList<TaskAward>?
)
