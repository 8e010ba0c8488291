/*
 * Holds one notes type: required explanation and numeric type, with optional name and icon
 * strings.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class NotesTypeLineData(
    val notesExplain: String,
    val notesName: String?,
    val notesType: Int,
    val notesIconUnselected: String?,
    val notesIconSelected: String?
)
