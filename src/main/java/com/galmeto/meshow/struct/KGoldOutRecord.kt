package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 *  声欣 妖晶提现记录单条记录
 */
@Keep
data class KGoldOutRecord(
    val imgUrl: String,
    val describe: String,
    val amount: Float,
    val time: Long,
    val state: Int // 1-成功；2-提交；3-失败；4-人审
)
