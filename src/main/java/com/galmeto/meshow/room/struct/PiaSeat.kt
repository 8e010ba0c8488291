/*
 * Describes a seat by role, required position and name; the body flags sit outside equals,
 * hashCode and copy.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class PiaSeat(
        var role: String?,
        var position: String,
        var positionName: String?) {

    var isSelected: Boolean = false
    var isEnable: Boolean = true
}
