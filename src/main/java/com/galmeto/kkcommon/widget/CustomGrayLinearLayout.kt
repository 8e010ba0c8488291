/*
 * A LinearLayout that draws itself and its children in grayscale while disabled. setEnabled calls
 * updateGrayscale, which rebuilds the paint's color filter and invalidates. draw and dispatchDraw
 * then render through an offscreen layer that is composited with that paint.
 */
package com.galmeto.kkcommon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

class CustomGrayLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * There is no filter until updateGrayscale first runs, so the layer composites colors
     * unchanged.
     */
    private val grayPaint = Paint()

    // 根据enabled状态更新灰度
    fun updateGrayscale() {
        val colorMatrix = ColorMatrix()
        // setEnabled时colorMatrix.setSaturation(1) 不启用此场景colorMatrix.setSaturation(0)
        colorMatrix.setSaturation(if (isEnabled) 1f else 0f)
        val colorFilter = ColorMatrixColorFilter(colorMatrix)
        grayPaint.colorFilter = colorFilter
        invalidate() // 强制重绘以应用更改
    }

    // 覆盖dispatchDraw确保子视图正确绘制
    override fun dispatchDraw(canvas: Canvas) {
        // A layer with null bounds covers the whole clip, and restore composites it through the
        // filter.
        canvas.saveLayer(null, grayPaint)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    // 覆盖draw以确保整个视图树应用颜色过滤器
    override fun draw(canvas: Canvas) {
        canvas.saveLayer(null, grayPaint)
        super.draw(canvas)
        canvas.restore()
    }

    // 重写setEnabled以在状态变化时更新灰度
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // This runs after super so that isEnabled already reports the new state.
        updateGrayscale()
    }
}
