/*
 * Makes a ViewPager take the height of its current page. onMeasure measures the child tagged with
 * currentItem at unconstrained height and then passes that height to the pager as an exact spec.
 * Each page selection requests a new layout, so the pager's height follows the newly selected
 * page.
 */
package com.galmeto.meshow.welfare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galmeto.meshow.room.widget.PageEnabledViewPager

class AutoViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PageEnabledViewPager(context, attrs) {

    init {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                requestLayout()
            }

        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each page view must carry its Integer position as its tag; with no matching tag the
        // height falls back to 0.
        val currentView = findViewWithTag<View>(currentItem)
        if (null != currentView) {
            // UNSPECIFIED lets the page report its natural height instead of being clamped by the
            // parent's height spec.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(currentView?.measuredHeight?:0,
            MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
