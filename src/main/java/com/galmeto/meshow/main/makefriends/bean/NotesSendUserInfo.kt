package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

//小纸条用户信息
@Keep
data class NotesSendUserInfo(
    val freeNum: Int,
    val userList: MutableList<UserListBean>?
)
