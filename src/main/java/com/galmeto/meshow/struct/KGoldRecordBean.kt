package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 * 妖晶message.得到所有妖晶 返回bean
 */
@Keep
data class KGoldRecordBean(
    val list: List<KGoldRecordList>?,
    val dayAggregateList: List<KGoldDateList>?
)
