/*
 * Describes one side of a room war: host details, its pk score and an optional help ranking.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
 data class RoomWarInfo(
  var poster:String?,
  var gender:Int,
  var nickName:String,
  var pkValue:Long,
  var roomId:Long,
  var compereAvatar:String?,
  var compereGender:Int,
  var helpRank:ArrayList<RoomWarHelpRank>?
)
