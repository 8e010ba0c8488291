/*
 * Restores a view's transforms, alpha, pivots and animator settings to neutral defaults, so a view
 * can be reused after an animation.
 */
package com.galmeto.meshow.util.itemAnim

import android.view.View
import kotlin.jvm.JvmStatic

object ViewHelper {
    @JvmStatic
    fun reset(v: View) {
        v.apply {
            alpha = 1f
            scaleY = 1f
            scaleX = 1f
            translationY = 0f
            translationX = 0f
            rotation = 0f
            rotationY = 0f
            rotationX = 0f
            // Puts the pivots back at the centre of the measured size; a 200 by 100 view gets
            // (100, 50).
            pivotY = measuredHeight / 2.0f
            pivotX = measuredWidth / 2.0f
            animate().interpolator = null
            animate().startDelay = 0L
        }
    }
}
