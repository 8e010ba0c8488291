/*
 * Draws a row of vertical bars filled with a vertical gradient, each bar rising and falling under
 * its own endlessly repeating animator. The init block reads XML attributes, works out the content
 * size and builds one rectangle, scale and animator per column. Each animator writes its bar's
 * scale and invalidates, and onDraw turns the scales into bar tops. Animators start staggered when
 * the view is attached to a window and are cancelled when it is detached.
 */
package com.android.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.annotation.ColorInt

class LiveColumnView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0) : View(context, attributeSet, i) {
    private var isStart = false
    private var columnCount = 3
    private val paint: Paint = Paint()
    @ColorInt
    private var color: Int = Color.WHITE
    @ColorInt
    private var gradientStartColor: Int = Color.WHITE
    @ColorInt
    private var gradientEndColor: Int = Color.WHITE
    private var layoutWidth = 0
    private var layoutHeight = 0
    private var barWidth = 0
    private var barHeight = 0
    private var contentWidth = 0
    private var contentHeight = 0
    /**
     * These three arrays are sized to columnCount in init and indexed in parallel by column.
     */
    private lateinit var rects: Array<RectF>
    private lateinit var scales: Array<Float>
    private lateinit var animators: Array<ValueAnimator>
    /**
     * Built on the first draw from the height measured then, and reused on every later draw.
     */
    private var gradient: LinearGradient? = null

    private fun dpToPx(f: Float): Int {
        // The result is device pixels, truncated toward zero.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, this.resources.displayMetrics).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimations()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        if (gradient == null) {
            gradient = LinearGradient(0.0f, 0.0f, 0.0f, measuredHeight.toFloat(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
        }
        paint.shader = gradient
        // Offsets that centre the content box in the view's bounds.
        val left = (this.right - this.left) / 2 - (contentWidth / 2)
        val top = (this.bottom - this.top) / 2 - (contentHeight / 2)
        rects.forEachIndexed { i, rectF ->
            // animated bar with rounded corners
            rectF.left = (barWidth * ((i * 2) + 1)) + left.toFloat()
            // A scale of 1 gives full height; a scale of 1/3 with barHeight 12 moves the top down
            // by 8.
            rectF.top = ((1 - scales[i]) * barHeight) + top.toFloat()
            rectF.right = ((barWidth * 2) * (i + 1)) + left.toFloat()
            rectF.bottom = barHeight.toFloat() + top.toFloat()
            // A corner radius equal to barWidth rounds both the top and bottom ends.
            canvas?.drawRoundRect(rectF, barWidth.toFloat(), barWidth.toFloat(), paint)

            // square off the bottom corners of the bar
            rectF.left = (barWidth * ((i * 2) + 1)) + left.toFloat()
            // Starts barWidth below the shortest bar's top, so it stays inside every bar and
            // covers only the rounded bottom; with 3 columns, barHeight 12 and barWidth 2 it spans
            // 10 to 12.
            rectF.top = (((1 - (1f / columnCount)) * barHeight) + barWidth) + top.toFloat()
            rectF.right = ((barWidth * 2) * (i + 1)) + left.toFloat()
            rectF.bottom = barHeight.toFloat() + top.toFloat()
            canvas?.drawRect(rectF, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // WRAP_CONTENT reports the content size, MATCH_PARENT the spec size, and anything else the
        // fixed pixel size read from XML; the spec mode is not consulted.
        setMeasuredDimension(
            when(layoutWidth) {
                LayoutParams.WRAP_CONTENT -> contentWidth
                LayoutParams.MATCH_PARENT -> MeasureSpec.getSize(widthMeasureSpec)
                else -> layoutWidth
            },
            when(layoutHeight) {
                LayoutParams.WRAP_CONTENT -> contentHeight
                LayoutParams.MATCH_PARENT -> MeasureSpec.getSize(heightMeasureSpec)
                else -> layoutHeight
            }
        )
    }

    fun setStart(start: Boolean) {
        isStart = start
    }

    fun startAnimations() {
        isStart = true
        var i = 0
        animators.forEach {
            // Staggers the columns so they start at 0, 300, 600 ms and so on.
            it.startDelay = (300 * i++).toLong()
            it.start()
        }
        invalidate()
    }

    fun stopAnimations() {
        isStart = false
        animators.forEach { it.cancel() }
        invalidate()
    }

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.LiveColumnView).run {
            try {
                // Reads the raw layout_width and layout_height, falling back to WRAP_CONTENT when
                // they are absent.
                layoutWidth = getLayoutDimension(R.styleable.LiveColumnView_android_layout_width, LayoutParams.WRAP_CONTENT)
                layoutHeight = getLayoutDimension(R.styleable.LiveColumnView_android_layout_height, LayoutParams.WRAP_CONTENT)
            } catch (ignored: Exception) {
            }
            columnCount = getInt(R.styleable.LiveColumnView_columnCount, 3)
            color = getColor(R.styleable.LiveColumnView_color, Color.WHITE)
            gradientStartColor = getColor(R.styleable.LiveColumnView_gradientStartColor, color)
            gradientEndColor = getColor(R.styleable.LiveColumnView_gradientEndColor, color)
            barWidth = getDimensionPixelSize(R.styleable.LiveColumnView_barWidth, dpToPx(2.0f))
            barHeight = getDimensionPixelSize(R.styleable.LiveColumnView_barHeight, dpToPx(12.0f))
            recycle()
            // columnCount bars plus columnCount + 1 gaps; 3 columns of 2 px give 14 px.
            contentWidth = barWidth * ((columnCount * 2) + 1)
            contentHeight = barHeight
            rects = Array(columnCount) {
                RectF()
            }
            scales = Array(columnCount) {
                1f
            }
            animators = Array(columnCount) {
                // Shrinks to 1/columnCount and back to full height over 800 ms, repeating
                // endlessly.
                ValueAnimator.ofFloat(1f, 1f / columnCount, 1f).apply {
                    duration = 800
                    addUpdateListener { valueAnimator ->
                        scales[it] = valueAnimator.animatedValue as Float
                        invalidate()
                    }
                    repeatCount = ValueAnimator.INFINITE
                }
            }
        }
    }
}
