/*
 * Holds the current live type and an optional list of types.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class ActorLiveTypeModel(
    var currentLiveType: Int,
    var actorLiveTypes: List<Int>?,
)
