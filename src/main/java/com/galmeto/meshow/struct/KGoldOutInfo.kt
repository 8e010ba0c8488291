package com.galmeto.meshow.struct

import androidx.annotation.Keep

/**
 *  声欣 妖晶提现界面信息
 *  name: 用户姓名
 *  canTx: 是否允许提现 1-允许；2-不允许
 *  txAmount: 提现金额
 *  txMin: 最小提现金额
 *  txMax: 最大提现金额  0不显示，>0显示
 *  handFeeRate: 手续费
 *  ruleDescribe：提现规则描述
 */

@Keep
data class KGoldOutInfo(
    var zf8Account: String,
    var bindPhone: String,
    var name: String,
    var canTx: Int,
    var txAmount: Float,
    var txMin: Float,
    var txMax: Float,
    var handFeeRate: Float,
    var ruleDescribe: String
)
