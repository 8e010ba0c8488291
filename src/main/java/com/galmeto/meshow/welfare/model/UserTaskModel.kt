/*
 * Wraps a nullable UserTaskData payload, kept from code shrinking by @Keep.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep

@Keep
data class UserTaskModel(
    val data: UserTaskData?
)
