/*
 * Holds one boolean open-or-close outcome, kept under code shrinking by @Keep.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class TrickResult(var openOrCloseResult: Boolean)
