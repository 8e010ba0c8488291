/*
 * Holds a room war's status, a time value and the info for both sides.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class RoomWarData(
  var roomWarStatus:Int,
  var lastTime:Long,
  var myRoomWarInfo:RoomWarInfo?,
  var rivalRoomWarInfo:RoomWarInfo?
){
  /**
   * True when at least one side's info is present, even if the other is null.
   */
  fun hasRoomWarInfo() = myRoomWarInfo != null || rivalRoomWarInfo != null
}
