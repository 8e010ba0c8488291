package com.android.widget

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

/**
 * A view's shadow, drawn in the view's overlay: the bitmap is placed offset up and left by
 * [offset] (the margin the shadow reaches past the view), and the view's own rounded rect
 * ([clipRect] with corner [radii]) is left out, so the shadow shows only around the view.
 */
class ShadowBitmapDrawable(
    resources: Resources,
    bitmap: Bitmap,
    private val offset: Point,
    private val clipRect: Rect,
    private val radii: FloatArray
) : BitmapDrawable(resources, bitmap) {
    private val clipPath = Path()

    init {
        setBounds(-offset.x, -offset.y, bitmap.width - offset.x, bitmap.height - offset.y)
    }

    override fun draw(canvas: Canvas) {
        clipPath.reset()
        clipPath.addRoundRect(RectF(clipRect), radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipOutPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}
