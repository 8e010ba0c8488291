/*
 * Wraps a nullable ArrayList of Long values under the single field list.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class EmotionalFriendWhiteList(var list: ArrayList<Long>?)
