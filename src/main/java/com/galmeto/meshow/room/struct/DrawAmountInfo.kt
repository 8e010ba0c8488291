/*
 * Three nullable strings carrying originalPrice, onceOpenAmount and allOpenAmount as text.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class DrawAmountInfo(var originalPrice: String?,
          var onceOpenAmount: String?,
          var allOpenAmount: String?)
