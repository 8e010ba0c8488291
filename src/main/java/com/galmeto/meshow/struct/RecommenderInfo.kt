package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 * 推荐人信息
 *
 */
@Keep
data class RecommenderInfo(
    val userId: Long,
    val nickname: String,
    val portraitPath: String?,
    val sex: Int,
)
