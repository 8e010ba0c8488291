/*
 * Image view that clips its drawing to a rounded rectangle filling its bounds, with corner radii
 * of half its width and half its height, so the image shows as a circle or an ellipse.
 */
package com.galmeto.android.debug.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MainIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        try {
            bounds.set(0f, 0f, width.toFloat(), height.toFloat())
            clipPath.reset()
            // Radii of w/2 and h/2 make the whole outline round: a 100x100 view gets a circle of
            // radius 50.
            clipPath.addRoundRect(bounds, width / 2f, height / 2f, Path.Direction.CW)
            canvas?.clipPath(clipPath)
            super.onDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
