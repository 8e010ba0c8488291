package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 * One day of K-gold records: the day and its totals in and out.
 */
@Keep
data class KGoldDateList(
    val time: Long,
    val totalIn: Long,
    val totalOut: Long
)
