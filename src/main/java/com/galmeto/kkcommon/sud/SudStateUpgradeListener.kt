/*
 * Callback for changes to a panel's offset and height values.
 */
package com.galmeto.kkcommon.sud

interface SudStateUpgradeListener {
    fun onOffsetUpgraded(offset: Float)
    fun onHeightUpgraded(height: Float)
}
