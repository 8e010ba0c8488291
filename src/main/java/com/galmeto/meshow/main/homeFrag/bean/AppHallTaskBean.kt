/*
 * Pairs two hall-entry lists, game schedules and menus, either of which may be null.
 */
package com.galmeto.meshow.main.homeFrag.bean

import androidx.annotation.Keep

@Keep
data class AppHallTaskBean(
    val gameScheduleList: List<AppHallBean>?,
    val menuList: List<AppHallBean>?
)
