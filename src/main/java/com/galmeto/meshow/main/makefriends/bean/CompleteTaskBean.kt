/*
 * Pairs a task id with its list of awards, which may be null.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class CompleteTaskBean(val awards: List<Award>?, val taskId: Int);
