package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

/**
 * 交友推荐房间
 */
@Keep
data class FriendRoomRecommend(val roomId: Long, val roomSource: Int, val screenType: Int)
