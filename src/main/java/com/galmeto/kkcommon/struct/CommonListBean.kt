/*
 * Generic page wrapper that pairs a total count with the item list.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class CommonListBean<T>(var total: Int, var list: List<T>)
