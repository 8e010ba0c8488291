/*
 * Supplies fixed state arrays used as keys when building color state lists; each getter returns
 * the same shared array on every call, so callers must not change its contents.
 */
package com.android.util

object DrawableUtil {
    private val PRESSED_ENABLED_STATE = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
    private val SELECTED_ENABLED_STATE = intArrayOf(android.R.attr.state_selected, android.R.attr.state_enabled)
    /**
     * The minus sign makes this entry match only views that are not enabled.
     */
    private val DISABLED_STATE = intArrayOf(-android.R.attr.state_enabled)
    private val EMPTY_STATE = IntArray(0)

    @JvmStatic
    fun getDisabledState():IntArray{
        return DISABLED_STATE
    }
    @JvmStatic
    fun getPressedEnabledState():IntArray{
        return PRESSED_ENABLED_STATE
    }
    @JvmStatic
    fun getEmptyState():IntArray{
        return EMPTY_STATE
    }
    @JvmStatic
    fun getSelectedEnabledState():IntArray{
        return SELECTED_ENABLED_STATE
    }


}
