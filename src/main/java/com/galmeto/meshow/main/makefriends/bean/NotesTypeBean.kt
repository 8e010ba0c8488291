/*
 * Mutable holder tying a note type to a TextView; every field accepts null, and notesType defaults
 * to 0.
 */
package com.galmeto.meshow.main.makefriends.bean

import android.widget.TextView

import androidx.annotation.Keep

@Keep
data class NotesTypeBean(
    var id: Int?,
    var view: TextView?,
    var notesType: Int? = 0,
    var notesExplain: String? = "", //小纸条类型说明
    var notesName: String? = "" //小纸条类型名称
)
