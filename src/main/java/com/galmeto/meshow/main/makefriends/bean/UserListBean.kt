/*
 * One user list entry: portrait, nickname, gender, Long user id and reply content, all non-null.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class UserListBean(
        val portrait: String,
        val nickname: String,
        val gender: Int,
        val userId: Long,
        val replyContent: String
)
