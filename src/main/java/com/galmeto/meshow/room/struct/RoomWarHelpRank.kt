/*
 * Holds one user's help entry in a room war ranking, where equality and hashing use userId alone
 * and natural ordering uses the help amount.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep
import com.galmeto.kkbasiclib.struct.UserPropBean

@Keep
class RoomWarHelpRank(
  var roomId:Long,
  var userId:Long,
  var avatar:String?,
  var gender:Int,
  var userLevel:Int,
  var nickName:String,
  var helpValue:Long,
  var userPropList:ArrayList<UserPropBean>?,
  var createTime:Long = 0
):Comparable<RoomWarHelpRank> {
  /**
   * Two entries with the same userId are equal even when helpValue differs, so a HashSet keeps one
   * entry per user.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as RoomWarHelpRank

    if (userId != other.userId) return false

    return true
  }

  override fun hashCode(): Int {
    return userId.hashCode()
  }

  // Higher help value first; ties ordered by later createTime first
  override fun compareTo(other: RoomWarHelpRank): Int {
    // The operands are swapped to give descending order: helpValue 5 against 3 returns -1, so 5
    // sorts first.
    return if (other.helpValue.compareTo(helpValue) != 0) {
      other.helpValue.compareTo(helpValue)
    }else{
      other.createTime.compareTo(createTime)
    }
  }
}
