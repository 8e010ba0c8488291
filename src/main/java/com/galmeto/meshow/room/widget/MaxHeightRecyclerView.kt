/*
 * Caps a RecyclerView's measured height at maxHeight pixels, read from the
 * MaxHeightRecyclerView_maxHeight attribute or set in code; a value of zero or less leaves
 * measuring unchanged.
 */
package com.galmeto.meshow.room.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.meshow.room.R

class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    private var maxHeight = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView).apply {
            maxHeight = getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
            recycle()
        }
    }
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val heightMeasSpec =
            if (maxHeight > 0) {
                MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    MeasureSpec.AT_MOST
                )
            } else {
                heightSpec
            }
        super.onMeasure(widthSpec, heightMeasSpec)
    }
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // requestLayout makes onMeasure run again with the new cap.
        requestLayout()
    }
}
