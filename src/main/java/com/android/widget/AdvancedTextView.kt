/*
 * Extends TextView so that XML attributes can define a shaped or gradient background, per-state
 * backgrounds and icons, and a drop shadow. On construction, applyAttributes reads two styled
 * attribute sets. Each background state becomes an AdvancedParams through its factory,
 * buildGradientDrawable turns it into a shape, and the shapes are combined into
 * StateListDrawables. The shadow is painted into a bitmap larger than the view and added to the
 * view overlay. Its result is kept in shadowApplied so onAttachedToWindow can relax the parent's
 * clipping later. Every drawable is built before either TypedArray is recycled, and the results
 * are set on the view last.
 */
package com.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.util.DrawableUtil
import com.android.util.TextUtil
import kotlin.math.abs

@SuppressLint("AppCompatCustomView")
open class AdvancedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * Holds the result of applyShadow from construction. It is read on attach because the view may
     * not have a parent while the constructor runs.
     */
    private var shadowApplied = false

    init {
        // TextView's constructor has already applied the standard attributes such as background
        // and compound drawables, which the builders below read as the native fallbacks.
        applyAttributes(context, attrs)
    }


    /**
     * Holds the attribute values parsed from a TypedArray
     */
    class AdvancedParams {
        // Shape
        var strokeWidth = 0
        /**
         * A non-zero value gives every corner this radius, and buildGradientDrawable then ignores
         * the four per-corner fields.
         */
        var cornerRadius = 0
        /**
         * Used only when strokeWidth is positive.
         */
        var strokeColor = 0
        /**
         * 0 means no gradient. Values 1 to 8 are mapped by orientation below.
         */
        var orientationIndex = 0
        var gradientStartColor = 0
        var gradientEndColor = 0
        /**
         * The XML default is 1, and the state builders treat 1 as "not given", so no solid colour
         * is applied in that case.
         */
        var normalColor = 0
        /**
         * The per-corner radii are in pixels and are used only when cornerRadius is 0.
         */
        var topLeftRadius = 0
        var topRightRadius = 0
        var bottomLeftRadius = 0
        var bottomRightRadius = 0

        // Background pressed
        var pressedColor = 0

        // Background disabled
        var disabledColor = 0

        // Shadow
        var shadowEnabled = false
        /**
         * The shadow offsets, blur, spread and corner radius are all pixel sizes read with
         * getDimensionPixelSize.
         */
        var shadowOffsetX = 0
        var shadowOffsetY = 0
        var shadowBlur = 0
        var shadowSpread = 0
        var shadowColor = 0
        /**
         * Widened by shadowSpread when non-zero, so the shadow outline follows the spread shape.
         */
        var shadowCornerRadius = 0

        /**
         * Maps the XML integer to a gradient direction; for example, 3 gives TOP_BOTTOM. A value
         * of 0, or anything outside 1 to 8, yields null, which makes buildGradientDrawable use a
         * solid fill instead of a gradient.
         */
        val orientation: GradientDrawable.Orientation?
            get() {
                return when (orientationIndex) {
                    1 -> GradientDrawable.Orientation.LEFT_RIGHT
                    2 -> GradientDrawable.Orientation.RIGHT_LEFT
                    3 -> GradientDrawable.Orientation.TOP_BOTTOM
                    4 -> GradientDrawable.Orientation.BOTTOM_TOP
                    5 -> GradientDrawable.Orientation.TL_BR
                    6 -> GradientDrawable.Orientation.BR_TL
                    7 -> GradientDrawable.Orientation.TR_BL
                    8 -> GradientDrawable.Orientation.BL_TR
                    else -> null
                }
            }

        companion object {
            /**
             * Used only by fromBackgroundState. The other state factories read their own corner
             * attributes inline.
             */
            private fun applyCornerRadii(params: AdvancedParams, a: TypedArray) {
                params.topLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topLeftRadius10, 0)
                params.topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topRightRadius10, 0)
                params.bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomLeftRadius10, 0)
                params.bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomRightRadius10, 0)
            }

            /**
             * Reads the default, stateless background. Both gradient ends default to white, so a
             * gradient with only one end given blends toward white.
             */
            fun fromBackgroundState(a: TypedArray): AdvancedParams {
                return AdvancedParams().apply {
                    strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedTextView_strokeWidth10, 0)
                    cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_cornerRadius10, 0)
                    strokeColor = a.getColor(R.styleable.AdvancedTextView_strokeColor10, Color.WHITE)
                    orientationIndex = a.getInt(R.styleable.AdvancedTextView_orientation10, 0)
                    gradientEndColor = a.getColor(R.styleable.AdvancedTextView_gradientEndColor10, Color.WHITE)
                    gradientStartColor = a.getColor(R.styleable.AdvancedTextView_gradientStartColor10, Color.WHITE)
                    applyCornerRadii(this, a)
                }
            }

            /**
             * normalColor defaults to 1 so that createNormalDrawable can tell an absent colour
             * apart from a given one.
             */
            fun fromNormalState(a: TypedArray): AdvancedParams {
                return AdvancedParams().apply {
                    strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedTextView_strokeWidth91, 0)
                    cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_cornerRadius91, 0)
                    strokeColor = a.getColor(R.styleable.AdvancedTextView_strokeColor91, Color.WHITE)
                    orientationIndex = a.getInt(R.styleable.AdvancedTextView_orientation91, 0)
                    gradientEndColor = a.getColor(R.styleable.AdvancedTextView_gradientEndColor91, Color.WHITE)
                    gradientStartColor = a.getColor(R.styleable.AdvancedTextView_gradientStartColor91, Color.WHITE)
                    normalColor = a.getColor(R.styleable.AdvancedTextView_normalColor91, 1)
                    topLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topLeftRadius5, 0)
                    topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topRightRadius5, 0)
                    bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomLeftRadius5, 0)
                    bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomRightRadius5, 0)
                }
            }

            /**
             * Same layout as fromNormalState, reading the disabled attributes into disabledColor.
             */
            fun fromDisabledState(a: TypedArray): AdvancedParams {
                return AdvancedParams().apply {
                    strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedTextView_strokeWidth37, 0)
                    cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_cornerRadius37, 0)
                    strokeColor = a.getColor(R.styleable.AdvancedTextView_strokeColor37, Color.WHITE)
                    orientationIndex = a.getInt(R.styleable.AdvancedTextView_orientation37, 0)
                    gradientEndColor = a.getColor(R.styleable.AdvancedTextView_gradientEndColor37, Color.WHITE)
                    gradientStartColor = a.getColor(R.styleable.AdvancedTextView_gradientStartColor37, Color.WHITE)
                    disabledColor = a.getColor(R.styleable.AdvancedTextView_disabledColor37, 1)
                    topLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topLeftRadius3, 0)
                    topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topRightRadius3, 0)
                    bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomLeftRadius3, 0)
                    bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomRightRadius3, 0)
                }
            }

            /**
             * Same layout as fromNormalState, reading the pressed attributes into pressedColor.
             */
            fun fromPressedState(a: TypedArray): AdvancedParams {
                return AdvancedParams().apply {
                    strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedTextView_strokeWidth60, 0)
                    cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_cornerRadius60, 0)
                    strokeColor = a.getColor(R.styleable.AdvancedTextView_strokeColor60, Color.WHITE)
                    orientationIndex = a.getInt(R.styleable.AdvancedTextView_orientation60, 0)
                    gradientEndColor = a.getColor(R.styleable.AdvancedTextView_gradientEndColor60, Color.WHITE)
                    gradientStartColor = a.getColor(R.styleable.AdvancedTextView_gradientStartColor60, Color.WHITE)
                    pressedColor = a.getColor(R.styleable.AdvancedTextView_pressedColor60, 1)
                    topLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topLeftRadius4, 0)
                    topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_topRightRadius4, 0)
                    bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomLeftRadius4, 0)
                    bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedTextView_bottomRightRadius4, 0)
                }
            }

            fun fromShadowState(a: TypedArray): AdvancedParams {
                return AdvancedParams().apply {
                    // The shadow is enabled only when all five of offsetX, offsetY, blur, spread
                    // and colour are present. shadowCornerRadius is optional and falls back to 0.
                    shadowEnabled = a.hasValue(R.styleable.ShadowAttr_shadowOffsetX10) && a.hasValue(R.styleable.ShadowAttr_shadowOffsetY10) && a.hasValue(
                        R.styleable.ShadowAttr_shadowBlur10
                    ) && a.hasValue(R.styleable.ShadowAttr_shadowSpread10) && a.hasValue(R.styleable.ShadowAttr_shadowColor10)
                    shadowOffsetX = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadowOffsetX10, 0)
                    shadowOffsetY = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadowOffsetY10, 0)
                    shadowBlur = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadowBlur10, 0)
                    shadowSpread = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadowSpread10, 0)
                    shadowColor = a.getColor(R.styleable.ShadowAttr_shadowColor10, Color.TRANSPARENT)
                    shadowCornerRadius = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadowCornerRadius10, 0)
                }
            }
        }
    }

    /**
     * Creates the background drawable (GradientDrawable)
     */
    private fun createBackgroundDrawable(view: View, a: TypedArray): Drawable? {
        val params = AdvancedParams.fromBackgroundState(a)
        return buildGradientDrawable(view, params)
    }

    // Unified builder for GradientDrawable
    private fun buildGradientDrawable(view: View, params: AdvancedParams): GradientDrawable? {
        // Validation: Check if any properties are set to avoid creating empty drawables
        if (params.strokeWidth == 0 && params.cornerRadius == 0 &&
            params.bottomLeftRadius == 0 && params.bottomRightRadius == 0 &&
            params.topLeftRadius == 0 && params.topRightRadius == 0 &&
            params.orientationIndex == 0
        ) {
            // With no stroke, no radius and no gradient, the shape would add nothing over a plain
            // colour. Returning null lets the caller fall back to a ColorDrawable or to the native
            // background.
            return null
        }

        val gradientDrawable = GradientDrawable()

        // A negative width passes the check above but draws no stroke.
        if (params.strokeWidth > 0) {
            gradientDrawable.setStroke(params.strokeWidth, params.strokeColor)
        }

        // A uniform corner radius takes precedence over individual corners
        when {
            // Example: cornerRadius 8 with topLeftRadius 20 gives all four corners a radius of 8.
            params.cornerRadius != 0 -> {
                gradientDrawable.cornerRadius = params.cornerRadius.toFloat()
            }

            params.topLeftRadius != 0 || params.topRightRadius != 0 ||
                    params.bottomRightRadius != 0 || params.bottomLeftRadius != 0 -> {
                // GradientDrawable takes an x and a y radius for each corner, clockwise from
                // top-left, so each corner's value appears twice.
                val cornerRadii = floatArrayOf(
                    params.topLeftRadius.toFloat(), params.topLeftRadius.toFloat(),
                    params.topRightRadius.toFloat(), params.topRightRadius.toFloat(),
                    params.bottomRightRadius.toFloat(), params.bottomRightRadius.toFloat(),
                    params.bottomLeftRadius.toFloat(), params.bottomLeftRadius.toFloat()
                )
                gradientDrawable.cornerRadii = cornerRadii
            }
        }

        // Orientation
        val orientation = params.orientation
        // A gradient needs both an orientation and a colour array. Setting one without the other
        // would not give the intended direction.
        if (orientation != null) {
            gradientDrawable.orientation = orientation
            // The start color comes first in the array and the end color second.
            gradientDrawable.colors =
                intArrayOf(params.gradientStartColor, params.gradientEndColor)
        } else {
            // Without a gradient, the shape keeps the solid colour from android:background. This
            // view's background is still TextView's own here, because applyAttributes assigns the
            // new background only at its end.
            if (view.background is ColorDrawable) {
                gradientDrawable.setColor((view.background as ColorDrawable).color)
            } else {
                gradientDrawable.setColor(Color.TRANSPARENT)
            }
        }

        return gradientDrawable
    }

    /**
     * Creates a compound drawable (icon) for the given position.
     *
     * A stateful drawable already set on the view is kept as is; otherwise the
     * state drawables from the custom attributes are combined with it.
     */
    private fun createCompoundDrawable(
        textView: TextView,
        a: TypedArray,
        position: Int
    ): Drawable? {
        // A stateful drawable set on the view takes precedence
        val nativeDrawable = textView.compoundDrawables[position]
        // A stateful icon set through the standard attributes is returned unchanged, so the custom
        // state attributes for that position are ignored.
        if (nativeDrawable != null && nativeDrawable.isStateful) {
            return nativeDrawable
        }

        if (position !in 0..3) return null

        // State drawables from the custom attributes
        val normal: Drawable?
        val disabled: Drawable?
        val pressed: Drawable?

        when (position) {
            // Indices match compoundDrawables and setCompoundDrawablesWithIntrinsicBounds: 0 is
            // left, 1 is top, 2 is right, 3 is bottom.
            0 -> {
                normal = a.getDrawable(R.styleable.AdvancedTextView_drawableLeftNormal10)
                disabled = a.getDrawable(R.styleable.AdvancedTextView_leftDrawableDisabled10)
                pressed = a.getDrawable(R.styleable.AdvancedTextView_leftDrawablePressed10)
            }

            1 -> {
                normal = a.getDrawable(R.styleable.AdvancedTextView_drawableStartNormal10)
                disabled = a.getDrawable(R.styleable.AdvancedTextView_drawableStartDisabled10)
                pressed = a.getDrawable(R.styleable.AdvancedTextView_drawableStartPressed10)
            }

            2 -> {
                normal = a.getDrawable(R.styleable.AdvancedTextView_drawableRightNormal10)
                disabled = a.getDrawable(R.styleable.AdvancedTextView_rightDrawableDisabled10)
                pressed = a.getDrawable(R.styleable.AdvancedTextView_rightDrawablePressed10)
            }

            else -> {
                normal = a.getDrawable(R.styleable.AdvancedTextView_drawableEndNormal5)
                disabled = a.getDrawable(R.styleable.AdvancedTextView_drawableEndDisabled5)
                pressed = a.getDrawable(R.styleable.AdvancedTextView_drawableEndPressed5)
            }
        }

        // StateListDrawable shows the first entry that matches the current state, so this order
        // decides precedence. The plain enabled entry matches any enabled view, and the
        // empty-state entry from getEmptyState comes last as the fallback, holding the native
        // icon.
        return if (normal != null || disabled != null || pressed != null) {
            val stateList = StateListDrawable()
            stateList.addState(DrawableUtil.getPressedEnabledState(), pressed)
            stateList.addState(intArrayOf(android.R.attr.state_enabled), normal)
            stateList.addState(DrawableUtil.getDisabledState(), disabled)
            stateList.addState(DrawableUtil.getEmptyState(), nativeDrawable)
            stateList
        } else {
            // No custom state icons are given for this position, so the standard attribute's
            // drawable, or null, is passed straight through.
            nativeDrawable // Returns the original native drawable (or null)
        }
    }

    /**
     * Creates a StateListDrawable for the View's background
     */
    private fun createStatefulBackground(view: View, a: TypedArray): Drawable? {
        val nativeBackground = view.background
        // As with icons, a stateful background from android:background wins over all custom
        // background attributes.
        if (nativeBackground != null && nativeBackground.isStateful) {
            return nativeBackground
        }


        // All four builders always run, and each reads only its own attribute group from the same
        // TypedArray.
        val defaultBg = createBackgroundDrawable(view, a)
        val normalBg = createNormalDrawable(view, a)
        val disabledBg = createDisabledDrawable(view, a)
        val pressedBg = createPressedDrawable(view, a)

        // Only the three state builders decide whether a StateListDrawable is needed. The default
        // shape alone never creates one.
        val hasStatefulAdvancedBackgrounds = normalBg != null || disabledBg != null || pressedBg != null

        val statefulBg = if (hasStatefulAdvancedBackgrounds) {
            val stateDrawable = StateListDrawable()
            stateDrawable.addState(DrawableUtil.getPressedEnabledState(), pressedBg)
            stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), normalBg)
            stateDrawable.addState(DrawableUtil.getDisabledState(), disabledBg)
            stateDrawable
        } else {
            null
        }

        // The default shape takes priority over the native background. With state entries present,
        // it is appended as the empty-state entry and matches whatever the earlier entries do not.
        // Example: only cornerRadius set gives statefulBg null, so the plain rounded shape is
        // returned.
        return when {
            defaultBg != null -> {
                if (statefulBg != null) {
                    statefulBg.addState(intArrayOf(), defaultBg)
                    statefulBg
                } else {
                    defaultBg
                }
            }

            statefulBg != null -> {
                // Without a background set on the view, fall back to transparent
                val baseBg = nativeBackground ?: ColorDrawable(Color.TRANSPARENT)
                statefulBg.addState(DrawableUtil.getEmptyState(), baseBg)
                statefulBg
            }

            else -> nativeBackground
        }
    }

    /**
     * Creates all 4 compound drawables at once for convenience
     */
    private fun createCompoundDrawables(
        textView: TextView,
        a: TypedArray
    ): Array<Drawable?> {
        // Each position is resolved on its own, so one side can use custom state icons while
        // another keeps its native icon.
        return arrayOf(
            createCompoundDrawable(textView, a, 0),
            createCompoundDrawable(textView, a, 1),
            createCompoundDrawable(textView, a, 2),
            createCompoundDrawable(textView, a, 3)
        )
    }


    /**
     * A colour given for the state replaces the shape's fill. Normal cornerRadius 8 with
     * normalColor red gives a red rounded shape, normalColor alone gives a plain ColorDrawable,
     * and neither gives null.
     */
    private fun createNormalDrawable(view: View, a: TypedArray): Drawable? {
        val params = AdvancedParams.fromNormalState(a)
        val drawable = buildGradientDrawable(view, params)

        return if (drawable != null) {
            if (params.normalColor != 1) {
                drawable.setColor(params.normalColor)
            }
            drawable
        } else if (params.normalColor != 1) {
            ColorDrawable(params.normalColor)
        } else {
            null
        }
    }

    /**
     * Same rules as createNormalDrawable, using the pressed attributes and pressedColor.
     */
    private fun createPressedDrawable(view: View, a: TypedArray): Drawable? {
        val params = AdvancedParams.fromPressedState(a)
        val drawable = buildGradientDrawable(view, params)

        return if (drawable != null) {
            if (params.pressedColor != 1) {
                drawable.setColor(params.pressedColor)
            }
            drawable
        } else if (params.pressedColor != 1) {
            ColorDrawable(params.pressedColor)
        } else {
            null
        }
    }

    /**
     * Same rules as createNormalDrawable, using the disabled attributes and disabledColor.
     */
    private fun createDisabledDrawable(view: View, a: TypedArray): Drawable? {
        val params = AdvancedParams.fromDisabledState(a)
        val drawable = buildGradientDrawable(view, params)

        return if (drawable != null) {
            if (params.disabledColor != 1) {
                drawable.setColor(params.disabledColor)
            }
            drawable
        } else if (params.disabledColor != 1) {
            ColorDrawable(params.disabledColor)
        } else {
            null
        }
    }

    /**
     * Draws the shadow into a bitmap larger than the view and shows it in the view's overlay.
     * Returns true when a shadow was added.
     */
    fun applyShadow(
        widget: View,
        a: TypedArray,
        width: Int,
        height: Int
    ): Boolean {
        val params = AdvancedParams.fromShadowState(a)
        if (!params.shadowEnabled) return false
        // getLayoutDimension yields the negative MATCH_PARENT or WRAP_CONTENT constants for
        // non-explicit sizes, so only explicit pixel sizes produce a shadow.
        if (width <= 0 || height <= 0) return false

        val overlay = widget.overlay
        // Removes every drawable in the overlay, including an earlier shadow, so repeated calls do
        // not stack shadows.
        overlay.clear()

        val blur = params.shadowBlur
        val spread = params.shadowSpread
        val offsetX = params.shadowOffsetX
        val offsetY = params.shadowOffsetY
        val shadowColor = params.shadowColor
        val cornerRadius = params.shadowCornerRadius

        // Horizontal room on each side of the view. Offset 3, blur 4 and spread 2 give a margin of
        // 9, making the bitmap 18 px wider than the view.
        val margin = abs(offsetX) + blur + spread
        // The vertical counterpart of margin, using offsetY. Offset 5, blur 4 and spread 2 give 11
        // px above and below.
        val extraHeight = blur + spread + abs(offsetY)

        val bitmapWidth = width + 2 * margin
        val bitmapHeight = height + 2 * extraHeight

        val shadowBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shadowBitmap)

        // The shadow shape grows by the spread on every side. A 100 px wide view with spread 2
        // gives a 104 px wide shape.
        val shadowWidth = width + spread * 2
        val shadowHeight = height + spread * 2

        val shadowRect = RectF(0f, 0f, shadowWidth.toFloat(), shadowHeight.toFloat())
        // The rectangle is moved by blur plus the offset size plus the offset on each axis. With
        // blur 4 and offsetX 3 it starts at x = 10.
        shadowRect.offset((blur + abs(offsetX) + offsetX).toFloat(), (blur + abs(offsetY) + offsetY).toFloat())

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = shadowColor
            style = Paint.Style.FILL
            // With blur 0, no mask filter is set and the shadow has a hard edge.
            if (blur > 0) {
                maskFilter = BlurMaskFilter(blur.toFloat(), BlurMaskFilter.Blur.NORMAL)
            }
        }

        val shadowPath = Path()
        val borderPath = FloatArray(8)
        val drawablePath = FloatArray(8)

        for (i in 0 until 8) {
            // The shadow corners grow with the spread so the outline stays parallel to the view's
            // corners: radius 8 with spread 2 gives 10. A zero radius stays square instead of
            // becoming the spread value.
            borderPath[i] = if (cornerRadius != 0) (cornerRadius + spread).toFloat() else 0f
            drawablePath[i] = cornerRadius.toFloat()
        }

        shadowPath.addRoundRect(shadowRect, borderPath, Path.Direction.CCW)
        canvas.drawPath(shadowPath, paint)

        val resources = widget.resources
        // margin and extraHeight are where the view's top-left corner falls inside the centred
        // bitmap.
        val offset = Point(margin, extraHeight)
        val clipRect = Rect(0, 0, width, height)

        val shadowDrawable = ShadowBitmapDrawable(
            resources,
            shadowBitmap,
            offset,
            clipRect,
            drawablePath
        )

        val parent = widget.parent
        if (parent is ViewGroup) {
            // The overlay draws past the view's bounds. Without these two settings, the parent
            // would cut the shadow off at the view's edges and at its own padding.
            parent.clipChildren = false
            parent.clipToPadding = false
        }

        overlay.add(shadowDrawable)

        // When called from the constructor, the view may have no parent yet, so nothing happens
        // here. onAttachedToWindow repeats the clipping change once there is one.
        parent?.let {
            it.requestLayout()
            (it as? ViewGroup)?.invalidate()
        }

        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Parent clipping is changed only when construction actually added a shadow, so views
        // without shadow attributes leave their parent untouched.
        if (shadowApplied) {
            val parent = parent
            if (parent is ViewGroup) {
                parent.clipChildren = false
                parent.clipToPadding = false
                parent.invalidate()
            }
        }
    }

    override fun setBackgroundColor(color: Int) {
        // Recolours the existing shape so its corners and stroke survive. The base implementation
        // would swap a non-ColorDrawable background for a plain ColorDrawable.
        if (background is GradientDrawable) {
            (background as GradientDrawable).setColor(color)
        } else {
            super.setBackgroundColor(color)
        }
    }

    /**
     * Works only when the background is a bare GradientDrawable. A StateListDrawable background
     * built by applyAttributes is left unchanged.
     */
    fun setBackgroundColors(colors: IntArray) {
        if (background is GradientDrawable) {
            (background as GradientDrawable).colors = colors
        }
    }

    /**
     * Main entry point to process custom attributes from XML
     */
    @SuppressLint("ResourceType", "CustomViewStyleable")
    fun applyAttributes(context: Context, attrs: AttributeSet?){
        // Parse the main attribute set
        val a = context.obtainStyledAttributes(attrs, R.styleable.AdvancedTextView)
        // Parse the shadow attribute set separately
        val s = context.obtainStyledAttributes(attrs, R.styleable.ShadowAttr)
        // Read layout dimensions so the shadow can be sized
        var viewWidth = 0
        // If reading fails, both sizes stay 0, which makes applyShadow skip the shadow.
        var viewHeight = 0
        try {
            // A missing size defaults to WRAP_CONTENT, which is negative, so a shadow is drawn
            // only when the layout size is an explicit dimension.
            viewWidth = a.getLayoutDimension(R.styleable.AdvancedTextView_layoutWidth10, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewHeight = a.getLayoutDimension(R.styleable.AdvancedTextView_layoutHeight10, ViewGroup.LayoutParams.WRAP_CONTENT)
        } catch (_: Exception) {
            // Keep 0
        }

        // Build the various drawable components
        val statefulBackground: Drawable? = createStatefulBackground(this, a)
        // Built before any setter runs, so the builders see TextView's original icons and
        // background as their native fallbacks.
        val compoundDrawables = createCompoundDrawables(this, a)
        val textColorStateList: ColorStateList = TextUtil.createColorStateList(this, a)

        // The shadow attributes come from the separate ShadowAttr set, so this call reads s and
        // not a.
        shadowApplied = applyShadow(this, s, viewWidth, viewHeight)

        TextUtil.applyStroke(this, a)
        TextUtil.applyShadow(this, a)

        // Both arrays are recycled only after every reader above has finished with them. Any later
        // read would use a recycled TypedArray.
        a.recycle()
        s.recycle()

        // The four icons are passed as left, top, right and bottom, in the same index order in
        // which they were built.
        setCompoundDrawablesWithIntrinsicBounds(
            compoundDrawables[0],
            compoundDrawables[1],
            compoundDrawables[2],
            compoundDrawables[3]
        )
        setTextColor(textColorStateList)
        // The background is assigned last, so the builders read the original background. It can be
        // null only when the view had no background and no custom background attributes.
        background = statefulBackground
    }
}
