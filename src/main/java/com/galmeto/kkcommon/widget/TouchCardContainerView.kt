/*
 * Lets a card be dragged while interceptTouch is set. Touches go through a TouchProxy, and onMove
 * shifts the card by each drag delta while clampPosition keeps it within margins sized by
 * smallViewWidth and smallViewHeight. On release, snapToEdge animates only x for 150 ms toward the
 * parent's left or right edge, clamping each frame. It then reports the final x and y to
 * sudStateUpgradeListener. While smallViewWidth and smallViewHeight stay 0, the right and bottom
 * limits are the full screen size minus the side and bottom margins.
 */
package com.galmeto.kkcommon.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.galmeto.android.debug.sdk.core.TouchProxy
import com.gyf.immersionbar.ImmersionBar
import com.galmeto.kkcommon.sud.SudStateUpgradeListener
import com.galmeto.kkcommon.util.ViewUtil

class TouchCardContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), TouchProxy.OnTouchEventListener {
    private val bottomMargin: Int = ViewUtil.dpToPx(context, 8f)
    private val sideMargin: Int = ViewUtil.dpToPx(context, 8f)
    private val topMargin: Int = ImmersionBar.getStatusBarHeight(context) +
            ViewUtil.dpToPx(context, 44f)
    var interceptTouch = false
    /**
     * Caller-set size used in the right and bottom limits of clampPosition.
     */
    var smallViewWidth = 0
    var smallViewHeight = 0
    var sudStateUpgradeListener: SudStateUpgradeListener? = null

    private fun snapToEdge() {
        val parentView = parent as? ViewGroup ?: return
        val startX = x
        val cardWidth = width * scaleX
        val parentWidth = parentView.width.toFloat()
        // Before layout, or with scaleX at 0, there is no width to compare, so no snap and no
        // listener callback happen.
        if (cardWidth <= 0f || parentWidth <= 0f) {
            return
        }
        // For example, with a parent width of 1080 and a scaled width of 200, x = 440 is ≤ 440, so
        // the card heads to 0, which clampPosition raises to sideMargin.
        val targetX = if (startX <= (parentWidth - cardWidth) / 2f) 0f else parentWidth - cardWidth
        val animator = ValueAnimator.ofFloat(startX, targetX).apply {
            duration = 150
            addUpdateListener { applyAnimatedX(it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Sent when the animation ends, including after a cancel, because
                    // onAnimationEnd also runs then.
                    sudStateUpgradeListener?.onOffsetUpgraded(x)
                    sudStateUpgradeListener?.onHeightUpgraded(y)
                }
            })
        }
        animator.start()
    }

    private fun applyAnimatedX(animation: ValueAnimator) {
        // x is set and then clamped with y unchanged, so only the horizontal position moves during
        // the snap.
        x = animation.animatedValue as Float
        clampPosition(x, y)
        requestLayout()
    }

    private fun clampPosition(targetX: Float, targetY: Float) {
        // 边界
        var x = targetX
        var y = targetY
        if (x <= sideMargin) {
            x = sideMargin.toFloat()
        } else if (x >= ViewUtil.getScreenWidth(context) - smallViewWidth - sideMargin) {
            x = (ViewUtil.getScreenWidth(context) - smallViewWidth - sideMargin).toFloat()
        }
        // x is applied before the vertical check. y is held to topMargin..(real screen height −
        // smallViewHeight − bottomMargin).
        this.x = x
        if (y >= ViewUtil.getRealScreenHeight(context) - smallViewHeight - bottomMargin) {
            y = (ViewUtil.getRealScreenHeight(context) - smallViewHeight - bottomMargin).toFloat()
        } else if (y <= topMargin) {
            y = topMargin.toFloat()
        }
        this.y = y
    }

    private val touchProxy: TouchProxy = TouchProxy(this)

    override fun onDown(x: Int, y: Int) {}

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptTouch
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (interceptTouch) {
            touchProxy.handleTouch(this, event)
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun onMove(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Deltas are added to the current position, so each move step is relative and is clamped
        // right away.
        val finalX: Float = x + dx
        var finalY: Float = y + dy
        clampPosition(finalX, finalY)
        requestLayout()
    }

    override fun onUp(x: Int, y: Int) {
        // Snaps only if the card is visible and still in drag mode at release.
        if (isShown && interceptTouch) {
            snapToEdge()
        }
    }

    fun onTouchCancel(x: Int, y: Int) {}
}
