/*
 * Reads AdvancedTextView attributes from a TypedArray and applies them to a TextView: a color
 * state list built from pressed, selected and disabled colors, a paint shadow, and a stroke width
 * that thickens the glyphs.
 */
package com.android.util

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import com.android.widget.R

object TextUtil {
    @JvmStatic
    fun createColorStateList(widget: TextView, a: TypedArray): ColorStateList {
        val textColors = widget.textColors
        // Keep the widget's own stateful colors when the attribute is set
        if (a.hasValue(R.styleable.AdvancedTextView_textColor) && textColors != null && textColors.isStateful) {
            return textColors
        }


        //自定义颜色叠加
        val states: MutableList<IntArray> = java.util.ArrayList()
        val colors: MutableList<Int> = java.util.ArrayList()

        // Order matters because a ColorStateList uses the first entry whose states all match, so a
        // view that is both pressed and selected gets the pressed color, while a disabled view
        // never matches pressed or selected.
        if (a.hasValue(R.styleable.AdvancedTextView_textColorPressed)) {
            states.add(DrawableUtil.getPressedEnabledState())
            colors.add(a.getColor(R.styleable.AdvancedTextView_textColorPressed, textColors!!.getDefaultColor()))
        }

        if (a.hasValue(R.styleable.AdvancedTextView_textColorSelected)) {
            states.add(DrawableUtil.getSelectedEnabledState())
            colors.add(a.getColor(R.styleable.AdvancedTextView_textColorSelected, textColors!!.getDefaultColor()))
        }
        if (a.hasValue(R.styleable.AdvancedTextView_textColorDisabled)) {
            states.add(DrawableUtil.getDisabledState())
            colors.add(a.getColor(R.styleable.AdvancedTextView_textColorDisabled, textColors!!.getDefaultColor()))
        }
        // Add a default for all other states.
        states.add(DrawableUtil.getEmptyState())
        colors.add(textColors!!.getDefaultColor())
        // states and colors grow in step, so index i of each array forms one state and color pair.
        val stateArray: Array<IntArray> = states.toTypedArray()
        val colorArray: IntArray = colors.toIntArray()
        return ColorStateList(stateArray, colorArray)
    }

    @JvmStatic
    fun applyShadow(widget: TextView, a: TypedArray) {
        val shadowRadius = a.getFloat(R.styleable.AdvancedTextView_textShadowRadius, 0.0f)
        val shadowDx = a.getFloat(R.styleable.AdvancedTextView_textShadowDx, 0.0f)
        val shadowDy = a.getFloat(R.styleable.AdvancedTextView_textShadowDy, 0.0f)
        val shadowColor = a.getColor(R.styleable.AdvancedTextView_textShadowColor, Color.TRANSPARENT)
        // The shadow is set only when some value differs from its default, so a widget without
        // these attributes keeps any shadow it already has.
        if (shadowRadius != 0.0f || shadowDx != 0.0f || shadowDy != 0.0f || shadowColor != Color.TRANSPARENT) {
            widget.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }

    }

    //文字描边
    @JvmStatic
    fun applyStroke(widget: TextView, a: TypedArray) {
        // Widths are read as integers in thousandths, so 1500 gives a stroke width of 1.5.
        val strokeWidth = a.getInt(R.styleable.AdvancedTextView_textStrokeWidth, 0)
        val lineWidth = a.getInt(R.styleable.AdvancedTextView_textLineWidth, 0)
        // textStrokeWidth wins, and textLineWidth is used only when the stroke width is zero or
        // negative.
        if (strokeWidth > 0) {
            val paint = widget.getPaint()
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.setStrokeWidth(strokeWidth/1000f)
        } else if (lineWidth > 0) {
            val paint = widget.getPaint()
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.setStrokeWidth(lineWidth/1000f)
        }
    }


}
