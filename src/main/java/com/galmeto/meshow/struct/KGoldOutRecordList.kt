package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 *  声欣 妖晶提现记录
 */
@Keep
data class KGoldOutRecordList(
    val list: List<KGoldOutRecord>
)
