/*
 * Draws an overlay that marks visible fragments' root views with a translucent box, corner ticks,
 * a diagonal cross and the fragment class name, descending into child fragment managers. onAttach
 * captures the current FragmentActivity and onDetach clears it, so drawOverlay draws only between
 * those calls and while the activity is not finishing. drawOverlay sets the depth window to 0..2
 * and starts drawFragments at depth 0 with the activity's manager. drawBox wraps the corner, cross
 * and label drawing in save/restore so the label's translate and scale do not leak.
 */
package com.galmeto.android.debug.sdk.view.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.galmeto.android.debug.sdk.util.ActivityUtils

/** 显示指定 View 上的容器 Fragment
 */
class FragmentNameLayer(context: Context) : AbsLayer(context) {

    /** 识别的Fragment管理深度(包含子Fragment管理器) */
    private var minDepth = 0
    /**
     * Managers deeper than this draw nothing and do not recurse further.
     */
    private var maxDepth = 0
    /**
     * Translucent fill (alpha 63 of 255) painted under each fragment's rect.
     */
    private var boxPaint = Paint()
    private var linePaint: Paint
    private var activity: FragmentActivity? = null
    /**
     * Pixel length of each corner tick, set from 8dp in init.
     */
    private var cornerLength = 0

    init {
        boxPaint.color = Color.argb(63, 255, 0, 255)
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.textSize = dp(10.0f).toFloat()
        linePaint.color = 0xffff0000.toInt()
        linePaint.strokeWidth = dp(1F).toFloat()
        cornerLength = dp(8f)
    }

    override fun drawOverlay(canvas: Canvas, view: View?) {
        super.drawOverlay(canvas, view)
        activity?.let { ac ->
            if (!ac.isFinishing) {
                // Reset on every draw, so each frame covers depth 0 (the activity's manager), its
                // children and its grandchildren.
                minDepth = 0
                maxDepth = 2
                val supportFragmentManager = ac.supportFragmentManager
                drawFragments(canvas, supportFragmentManager, 0)
            }
        }
    }

    /** 递归绘制Fragment当前根View
     * @param manager
     * @param depth
     */
    private fun drawFragments(canvas: Canvas, manager: FragmentManager, depth: Int) {
        val fragments = manager.fragments
        // An empty manager or one past maxDepth ends this branch; with maxDepth 2, a manager at
        // depth 3 is neither drawn nor descended into.
        val self = if (fragments.isEmpty() || depth > maxDepth) null else this
        self ?: return
        if (depth >= self.minDepth) {
            for (fragment in fragments) {
                val parentFragment = fragment.parentFragment
                // A fragment under a parent that is hidden or not user-visible is skipped, even if
                // it reports itself visible.
                if (parentFragment != null && !parentFragment.isVisible || parentFragment != null && !parentFragment.userVisibleHint) {
                    continue
                }
                val visibleSelf = if (fragment.isVisible && fragment.userVisibleHint) self else null
                if (visibleSelf == null) continue
                val view: View = fragment.view ?: continue
                val location = IntArray(2)
                // This layer's screen position is subtracted below, moving the fragment rect into
                // canvas coordinates.
                visibleSelf.getLocationOnScreen(location)
                val bounds = visibleSelf.getViewRect(view)
                if (bounds != null) {
                    // bounds is used as x, y, width, height; e.g. a fragment at screen x 300 with
                    // this view at x 100 is drawn at x 200.
                    bounds[0] -= location[0]
                    bounds[1] -= location[1]
                    val l = bounds[0].toFloat()
                    val t = bounds[1].toFloat()
                    val r = (bounds[0] + bounds[2]).toFloat()
                    val b = (bounds[1] + bounds[3]).toFloat()
                    // The fill goes down first, so the lines and label from drawBox appear above
                    // it.
                    canvas.drawRect(l, t, r, b, visibleSelf.boxPaint)
                    visibleSelf.drawBox(
                        canvas, bounds[0], bounds[1], bounds[2],
                        bounds[3], fragment.javaClass.name
                    )
                }
            }
        }
        // Recursion follows the drawing of this level, so child boxes paint over their parents;
        // only visible fragments with a view descend.
        for (i in fragments.indices) {
            val fragment = fragments[i]
            val self =
                if (fragment.isVisible && fragment.userVisibleHint) this@FragmentNameLayer else null
            if (self == null || fragment.view == null) continue
            // 如果当前 Fragment 可见
            val supportFragmentManager = fragment.childFragmentManager
            self.drawFragments(canvas, supportFragmentManager, depth+1)
        }
    }

    override fun onAttach(view: View?) {
        super.onAttach(view)
        // Other activity types leave the field unchanged.
        val ac = ActivityUtils.currentActivity()
        if (ac is FragmentActivity) {
            activity = ac
        }
    }

    override fun onDetach(view: View?) {
        super.onDetach(view)
        // With the field null, drawOverlay draws nothing and no reference to the activity is held.
        this.activity = null
    }

    private fun drawBox(
        canvas: Canvas,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        text: String
    ) {
        // save/restore undoes the translate and scale applied in drawLabel.
        canvas.save()
        drawCorners(canvas, x, y, w, h)
        drawCross(canvas, x, y, w, h)
        drawLabel(canvas, x, y, w, h, text)
        canvas.restore()
    }

    private fun drawCorners(canvas: Canvas, x: Int, y: Int, w: Int, h: Int) {
        // Two ticks per corner, each cornerLength long, running inward along the edges: top-left,
        // top-right, bottom-left, bottom-right.
        canvas.drawLine(x.toFloat(), y.toFloat(), (cornerLength + x).toFloat(), y.toFloat(), linePaint)
        canvas.drawLine(x.toFloat(), y.toFloat(), x.toFloat(), (cornerLength + y).toFloat(), linePaint)
        canvas.drawLine((x + w).toFloat(), y.toFloat(), (w + x - cornerLength).toFloat(), y.toFloat(), linePaint)
        canvas.drawLine((x + w).toFloat(), y.toFloat(), (w + x).toFloat(), (cornerLength + y).toFloat(), linePaint)
        canvas.drawLine(x.toFloat(), (y + h).toFloat(), (x + cornerLength).toFloat(), (y + h).toFloat(), linePaint)
        canvas.drawLine(x.toFloat(), (y + h).toFloat(), x.toFloat(), (y + h - cornerLength).toFloat(), linePaint)
        canvas.drawLine((x + w).toFloat(), (y + h).toFloat(), (x + w - cornerLength).toFloat(), (y + h).toFloat(), linePaint)
        canvas.drawLine((x + w).toFloat(), (y + h).toFloat(), (x + w).toFloat(), (y + h - cornerLength).toFloat(), linePaint)
    }

    private fun drawCross(canvas: Canvas, x: Int, y: Int, w: Int, h: Int) {
        // The two diagonals of the box.
        canvas.drawLine(x.toFloat(), y.toFloat(), (x + w).toFloat(), (y + h).toFloat(), linePaint)
        canvas.drawLine((x + w).toFloat(), y.toFloat(), x.toFloat(), (y + h).toFloat(), linePaint)
    }

    private fun drawLabel(
        canvas: Canvas,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        text: String
    ) {
        // Copies linePaint's color and flags but uses 13dp text in place of its 10dp, leaving
        // linePaint unchanged.
        val textPaint = TextPaint(linePaint)
        textPaint.textSize = dp(13.0f).toFloat()
        // The origin moves to the box's top-left, so the centering offsets below are relative to
        // the box.
        canvas.translate(x.toFloat(), y.toFloat())
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            BackgroundColorSpan(-0x66000001),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Wraps at 80% of the box width and centers each line, with no extra line spacing.
        val staticLayout = StaticLayout(
            spannableString, textPaint, (w * 0.8).toInt(),
            Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false
        )
        val layoutWidth = staticLayout.width
        val layoutHeight = staticLayout.height
        // Text taller than 80% of the box is scaled down to exactly that height and centered; e.g.
        // h 100 and layout height 160 give f 0.5, an 80px block offset 10px down.
        if (layoutHeight > 0 && layoutHeight > h * 0.8) {
            val f = h * 0.8f / layoutHeight
            canvas.translate(
                ((w - (layoutWidth * f).toInt()) / 2).toFloat(),
                ((h - (layoutHeight * f).toInt()) / 2).toFloat()
            )
            canvas.scale(f, f)
        } else {
            // Text that fits is centered at its natural size.
            canvas.translate(
                ((w - layoutWidth) / 2).toFloat(),
                ((h - layoutHeight) / 2).toFloat()
            )
        }
        staticLayout.draw(canvas)
    }
}
