package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 * userId   number   用户id
 * nickName   string   昵称
 * gender  number    性别 1-女，2-男性
 * portrait   string  头像
 * expireTime   number   到期时间
 * beAboutToExpire    number    1，即将到期；2、不在即将到期范围
 * expireFlag         bool     是否失效，false未失效，true失效
 * */
@Keep
data class MyFreeCardInfo(
    val userId: Long,
    val nickName: String,
    val gender: Int,
    val portrait: String?,
    val expireTime: Long,
    val beAboutToExpire: Int,
    val expireFlag: Boolean
)
