/*
 * Describes one award: a prop count with id, type, icon and name.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep

@Keep
data class TaskAward(
    var count: Int,
    var propId: String,
    var propType: Int,
    var awardIcon: String?,
    var awardName: String?
)
