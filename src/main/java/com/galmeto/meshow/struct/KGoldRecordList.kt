package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 * 妖晶message.得到所有妖晶 返回bean
 */
@Keep
data class KGoldRecordList(
    val imgUrl: String,
    val describe: String,
    val fromUserName: String?,
    val time: Long,
    val amount: Long,
    val incDecType: Int,
    val settleState: Int,
    val imgShowType: Int
)
