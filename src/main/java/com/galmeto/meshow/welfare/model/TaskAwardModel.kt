/*
 * Wraps a nullable TaskAwardData payload; @Keep keeps shrinkers from removing it.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep

@Keep
data class TaskAwardModel(
    var data: TaskAwardData?
)
