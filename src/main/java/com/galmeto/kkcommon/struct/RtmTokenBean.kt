/*
 * Carries a single token string, kept intact under code shrinking.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class RtmTokenBean(val stmToken: String)
