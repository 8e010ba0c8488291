/*
 * Generic wrapper whose single nullable data field carries any payload type.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class CommonBean<T>(var data: T?)
