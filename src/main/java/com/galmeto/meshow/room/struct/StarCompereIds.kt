package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

/**
 * @Description 大明星主播的id
 */
@Keep
data class StarCompereIds(
  var starCompereIds:ArrayList<Long>
)
