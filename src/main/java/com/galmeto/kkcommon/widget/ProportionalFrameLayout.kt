/*
 * Lets a card be dragged around the screen while interceptTouch is set. Child touches are
 * intercepted and sent to a TouchProxy, and its onMove callbacks shift the card by each drag
 * delta, kept inside screen margins by clampPosition. On release, snapToEdge animates the card for
 * 150 ms to the parent's left or right edge, and onto the sudOffset band when it sits just above
 * the sud panel on the left half. Every animation frame goes through clampPosition, so the margins
 * take priority over the snap targets. When the animation ends, the final x and y are reported to
 * sudStateUpgradeListener as offset and height.
 */
package com.galmeto.kkcommon.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.galmeto.android.debug.sdk.core.TouchProxy
import com.gyf.immersionbar.ImmersionBar
import com.galmeto.kkcommon.sud.SudStateUpgradeListener
import com.galmeto.kkcommon.sud.sudMargin
import com.galmeto.kkcommon.sud.sudOffset
import com.galmeto.kkcommon.sud.sudPanelHeight
import com.galmeto.kkcommon.util.ViewUtil

class ProportionalFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), TouchProxy.OnTouchEventListener {
    private val bottomMargin: Int = ViewUtil.dpToPx(context, 8f)
    private val sideMargin: Int = ViewUtil.dpToPx(context, 8f)
    /**
     * The upper limit keeps the card below the status bar plus 44 dp. It is read once, when the
     * view is constructed.
     */
    private val topMargin: Int = ImmersionBar.getStatusBarHeight(context) +
            ViewUtil.dpToPx(context, 44f)
    /**
     * When true, the card takes touches from its children and treats them as drags. When false,
     * touches pass through as usual and onUp never snaps.
     */
    var interceptTouch: Boolean = false

    var sudStateUpgradeListener: SudStateUpgradeListener? = null

    private fun snapToEdge() {
        val parent = parent as? ViewGroup ?: return
        val finalY = computeSnapY(x, y)

        // Sends the card to the nearer side: an x at or left of the centred position goes to 0,
        // otherwise to the right edge. For example, with a parent width of 1080 and a scaled width
        // of 300, x = 390 is ≤ 390, so the card goes left.
        val finalX = if (x <= (parent.width - width * scaleX) / 2) 0f else parent.width - width * scaleX
        val animX = ValueAnimator.ofFloat(x, finalX).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Each frame reads the current y, which animY is changing at the same time, so
                // both axes stay clamped together.
                clampPosition(value, y)
                requestLayout()
            }
        }
        val animY = ValueAnimator.ofFloat(y, finalY).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                clampPosition(x, value)
                requestLayout()
            }
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(animX).with(animY)
        animatorSet.duration = 150
        animatorSet.start()
        animatorSet.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // x and y are read after the last clamped frame, so the listener receives the
                // clamped position rather than finalX or finalY.
                sudStateUpgradeListener?.onOffsetUpgraded(x)
                sudStateUpgradeListener?.onHeightUpgraded(y)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    // Inside the offset band above the panel on the left half, the view is moved to rest on that band's top.
    private fun computeSnapY(viewX: Float, viewY: Float): Float {
        val offset = sudOffset
        val screenHeight = ViewUtil.getRealScreenHeight(context)
        val left = 0f
        // Gap between the card's top and the panel's top. For example, screen 2000, panel 600,
        // offset 100 and viewY 1350 give 50, which lies in 0..100, so the card moves to y = 1300
        // if it is also on the left half.
        val top = screenHeight - sudPanelHeight - viewY
        val distance = offset.toFloat()
        
        val widthMargin = ViewUtil.getScreenWidth(context) / 2f
        return if (top in left..distance && viewX in left..widthMargin) {
            (screenHeight - sudOffset - sudPanelHeight).toFloat()
        } else {
            viewY
        }
    }

    private fun clampPosition(targetX: Float, targetY: Float) {
        // 边界
        var x = targetX
        var y = targetY
        // Limits x to sideMargin..(screen width − sudMargin − sideMargin), so a snap target of 0
        // ends at sideMargin.
        if (x <= sideMargin) {
            x = sideMargin.toFloat()
        } else if (x >= ViewUtil.getScreenWidth(context) - sudMargin - sideMargin) {
            x = (ViewUtil.getScreenWidth(context) - sudMargin - sideMargin).toFloat()
        }
        // Limits y to topMargin..(real screen height − panel height − bottomMargin), so the card's
        // top never goes below that point.
        if (y >= ViewUtil.getRealScreenHeight(context) - sudPanelHeight - bottomMargin) {
            y = (ViewUtil.getRealScreenHeight(context) - sudPanelHeight - bottomMargin).toFloat()
        } else if (y <= topMargin) {
            y = topMargin.toFloat()
        }
        this.x = x
        this.y = y
    }

    /**
     * The proxy turns raw events into the onMove and onUp callbacks below.
     */
    private val touchProxy: TouchProxy = TouchProxy(this)

    override fun onDown(x: Int, y: Int) {}

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning interceptTouch takes the whole gesture away from children while dragging is
        // enabled.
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
        // dx and dy from the proxy are added to the card's current position, so each drag step is
        // relative and is clamped immediately.
        val finalX: Float = x + dx
        var finalY: Float = y + dy
        clampPosition(finalX, finalY)
        requestLayout()
    }

    override fun onUp(x: Int, y: Int) {
        // No snap happens when the card or an ancestor is not visible, or when interceptTouch was
        // cleared during the gesture.
        if (isShown && interceptTouch) {
            snapToEdge()
        }
    }

    fun onTouchCancel(x: Int, y: Int) {}
}
