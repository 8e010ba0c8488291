/*
 * Immutable menu entry whose name, image and icon may be null, while menuType, onlineCount and
 * cataId are plain ints.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class FriendMenu(
    val menuName: String?,
    val menuType: Int,
    val menuImg: String?,
    val menuIcon: String?,
    val onlineCount: Int,
    val cataId: Int
)
