/*
 * Span that switches text to a stored typeface for both measuring and drawing. When the old paint
 * style has bold or italic and the new typeface lacks it, the span fakes that style.
 */
package com.galmeto.kkcommon.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class KKTypefaceSpan
protected constructor() : TypefaceSpan(null as? String?) {
    private var typeface: Typeface? = null

    private fun applyTypeface(paint: Paint, tf: Typeface?) {
        val oldStyle: Int
        val old = paint.typeface
        oldStyle = if (old == null) 0 else old.style

        if (tf == null) return
        // Example: old style BOLD_ITALIC (3) and new style BOLD (1) give fake = 2, so only the
        // italic skew is added.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        val shader = paint.shader
        paint.typeface = tf
    }

    override fun updateDrawState(textPaint: TextPaint) {
        applyTypeface(textPaint, this.typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, this.typeface)
    }
}
