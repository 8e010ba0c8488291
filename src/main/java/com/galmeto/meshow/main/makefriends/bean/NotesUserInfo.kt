/*
 * Holds three required integers: notes switch, free count and pay amount.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class NotesUserInfo(
    val notesSwitch: Int,
    val freeNum: Int,
    val payAmount: Int,
)
