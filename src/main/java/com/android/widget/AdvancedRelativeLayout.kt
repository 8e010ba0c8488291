/*
 * A RelativeLayout subclass that reads custom XML attributes once, at construction, and turns them
 * into a stateful background and an optional drop shadow. The init block calls initFromAttributes.
 * That method uses the AdvancedParams factories to read one attribute group at a time, builds a
 * GradientDrawable or ColorDrawable per state, and merges them in buildStateBackground before
 * assigning the background. The shadow is painted once into a bitmap and added to the view's
 * overlay, but only when the XML gives fixed positive layout sizes. shadowApplied carries that
 * outcome to onAttachedToWindow. The two color setters recolor a GradientDrawable background in
 * place.
 */
package com.android.widget

import android.annotation.SuppressLint
import android.content.Context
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
import android.widget.RelativeLayout
import com.android.util.DrawableUtil

/**
 * 支持在 XML 布局属性中为控件定义普通/按下/聚焦等不同状态的背景，
 * 还支持阴影（实现为在 View 的 overlay 内绘制阴影）。
 */
class AdvancedRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Written only by initFromAttributes and read in onAttachedToWindow. During inflation the view
     * is constructed before it is added to a parent, so the parent clipping changes in applyShadow
     * usually find no parent and must be repeated on attach.
     */
    private var shadowApplied = false

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so shadowApplied
     * must stay declared above this block; otherwise its initializer would reset the result back
     * to false.
     */
    init {
        initFromAttributes(context, attrs)
    }

    /**
     * Mutable holder for one attribute group read from a TypedArray. Each factory fills only the
     * fields of its own group, and every other field keeps its default of 0. Color attributes
     * default to -0x1 (opaque white). The per-state fill colors default to 1, which the
     * create*Drawable methods test for to mean "not given".
     */
    class AdvancedParams{
        companion object{
            // 读取渐变背景属性
            fun fromGradientAttributes(array: TypedArray): AdvancedParams {
                val config = AdvancedParams()

                // Reads the unprefixed attributes that define the base background used as the
                // catch-all state. This group has no solid fill color of its own.
                config.strokeWidth = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_strokeWidth, 0)
                config.cornerRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_cornerRadius, 0)
                config.strokeColor = array.getColor(R.styleable.AdvancedRelativeLayout_strokeColor, -0x1)
                config.orientationIndex = array.getInt(R.styleable.AdvancedRelativeLayout_gradientOrientation, 0)
                config.endColor = array.getColor(R.styleable.AdvancedRelativeLayout_endColor, -0x1)
                config.startColor = array.getColor(R.styleable.AdvancedRelativeLayout_startColor, -0x1)
                applyCornerRadii(config, array)
                return config
            }

            // 读取聚焦状态背景属性
            fun fromFocusedAttributes(array: TypedArray): AdvancedParams {
                val config = AdvancedParams()

                config.strokeWidth = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_focusedStrokeWidth, 0)
                config.cornerRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_focusedCornerRadius, 0)
                config.strokeColor = array.getColor(R.styleable.AdvancedRelativeLayout_focusedStrokeColor, -0x1)
                config.orientationIndex = array.getInt(R.styleable.AdvancedRelativeLayout_focusedOrientation, 0)
                config.endColor = array.getColor(R.styleable.AdvancedRelativeLayout_focusedEndColor, -0x1)
                config.startColor = array.getColor(R.styleable.AdvancedRelativeLayout_focusedStartColor, -0x1)
                // A focusedColor read as the integer 1 is indistinguishable from an absent
                // attribute, so createFocusedDrawable adds no fill for it.
                config.focusedColor = array.getColor(R.styleable.AdvancedRelativeLayout_focusedColor, 1)
                config.topLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_focusedTopLeftRadius, 0)
                config.topRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_focusedTopRightRadius, 0)
                config.bottomLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_focusedBottomLeftRadius, 0)
                config.bottomRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_focusedBottomRightRadius, 0)
                return config
            }

            // 读取普通状态背景属性
            fun fromNormalAttributes(array: TypedArray): AdvancedParams {
                val config = AdvancedParams()
                config.strokeWidth = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_normalStrokeWidth, 0)
                config.cornerRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_normalCornerRadius, 0)
                config.strokeColor = array.getColor(R.styleable.AdvancedRelativeLayout_normalStrokeColor, -0x1)
                config.orientationIndex = array.getInt(R.styleable.AdvancedRelativeLayout_normalOrientation, 0)
                config.endColor = array.getColor(R.styleable.AdvancedRelativeLayout_normalEndColor, -0x1)
                config.startColor = array.getColor(R.styleable.AdvancedRelativeLayout_normalStartColor, -0x1)
                config.normalColor = array.getColor(R.styleable.AdvancedRelativeLayout_normalColor, 1)
                config.topLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_normalTopLeftRadius, 0)
                config.topRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_normalTopRightRadius, 0)
                config.bottomLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_normalBottomLeftRadius, 0)
                config.bottomRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_normalBottomRightRadius, 0)
                return config
            }

            // 读取按下状态背景属性
            fun fromPressedAttributes(array: TypedArray): AdvancedParams {
                val config = AdvancedParams()
                config.strokeWidth = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_pressedStrokeWidth, 0)
                config.cornerRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_pressedCornerRadius, 0)
                config.strokeColor = array.getColor(R.styleable.AdvancedRelativeLayout_pressedStrokeColor, -0x1)
                config.orientationIndex = array.getInt(R.styleable.AdvancedRelativeLayout_pressedOrientation, 0)
                config.endColor = array.getColor(R.styleable.AdvancedRelativeLayout_pressedEndColor, -0x1)
                config.startColor = array.getColor(R.styleable.AdvancedRelativeLayout_pressedStartColor, -0x1)
                config.pressedColor = array.getColor(R.styleable.AdvancedRelativeLayout_pressedColor, 1)
                config.topLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_pressedTopLeftRadius, 0)
                config.topRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_pressedTopRightRadius, 0)
                config.bottomLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_pressedBottomLeftRadius, 0)
                config.bottomRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_pressedBottomRightRadius, 0)
                return config
            }

            // 读取阴影属性
            fun fromShadowAttributes(array: TypedArray): AdvancedParams {
                val config = AdvancedParams()

                // The shadow is enabled only when all five of these attributes are present, while
                // shadowRadius is optional. For example, a layout that sets offset, blur and color
                // but omits shadowSpread gets no shadow at all.
                config.shadowEnabled =
                    array.hasValue(R.styleable.ShadowAttr_shadowOffsetX) &&
                            array.hasValue(R.styleable.ShadowAttr_shadowOffsetY) &&
                            array.hasValue(R.styleable.ShadowAttr_shadowBlur) &&
                            array.hasValue(R.styleable.ShadowAttr_shadowSpread) &&
                            array.hasValue(R.styleable.ShadowAttr_shadowColor)

                config.shadowOffsetX = array.getDimensionPixelSize(R.styleable.ShadowAttr_shadowOffsetX, 0)
                config.shadowOffsetY = array.getDimensionPixelSize(R.styleable.ShadowAttr_shadowOffsetY, 0)
                config.shadowBlur = array.getDimensionPixelSize(R.styleable.ShadowAttr_shadowBlur, 0)
                config.shadowSpread = array.getDimensionPixelSize(R.styleable.ShadowAttr_shadowSpread, 0)
                config.shadowColor = array.getColor(R.styleable.ShadowAttr_shadowColor, 0x00000000)
                config.shadowRadius = array.getDimensionPixelSize(R.styleable.ShadowAttr_shadowRadius, 0)

                return config
            }

            private fun applyCornerRadii(params: AdvancedParams, array: TypedArray) {
                params.topLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_topLeftRadius, 0)
                params.topRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_topRightRadius, 0)
                params.bottomLeftRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_bottomLeftRadius, 0)
                params.bottomRightRadius = array.getDimensionPixelSize(R.styleable.AdvancedRelativeLayout_bottomRightRadius, 0)
            }

        }

        var startColor: Int = 0

        var endColor: Int = 0

        var normalColor: Int = 0

        var pressedColor: Int = 0

        var focusedColor: Int = 0

        var strokeColor: Int = 0

        var strokeWidth: Int = 0

        var cornerRadius: Int = 0

        var topLeftRadius: Int = 0

        var topRightRadius: Int = 0

        var bottomRightRadius: Int = 0

        var bottomLeftRadius: Int = 0

        var shadowEnabled: Boolean = false

        var shadowOffsetX: Int = 0
        var shadowOffsetY: Int = 0
        var shadowBlur: Int = 0
        var shadowSpread: Int = 0
        var shadowRadius: Int = 0
        var shadowColor: Int = 0

        var orientationIndex: Int = 0

        /**
         * Indices 1 to 8 select a gradient direction. Index 0, or any other value, gives null, and
         * buildGradientDrawable then uses a single solid fill instead of the start/end colors.
         */
        val orientation: GradientDrawable.Orientation?
            get() = when (orientationIndex) {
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


    @SuppressLint("ResourceType", "CustomViewStyleable")
    fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        var array: TypedArray? = null
        var shadowArray: TypedArray? = null
        var background: Drawable? = null
        // These stay 0 if reading the layout size fails, and 0 is enough to keep applyShadow from
        // drawing.
        var layoutWidth = 0
        var layoutHeight = 0

        array = context.obtainStyledAttributes(attrs, R.styleable.AdvancedRelativeLayout)
        shadowArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowAttr)

        try {
            // getLayoutDimension yields pixels for an explicit size, but a negative constant for
            // match_parent or wrap_content, and wrap_content when the attribute is absent. Only
            // explicit sizes therefore allow a shadow.
            layoutWidth = array.getLayoutDimension(R.styleable.AdvancedRelativeLayout_android_layout_width, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutHeight = array.getLayoutDimension(R.styleable.AdvancedRelativeLayout_android_layout_height, ViewGroup.LayoutParams.WRAP_CONTENT)

        } catch (e: Exception) {
            // ignore
        }

        // At this point the background holds whatever the RelativeLayout constructor took from
        // android:background, which buildStateBackground may keep or reuse as a fill color.
        background = buildStateBackground(this@AdvancedRelativeLayout, array)

        shadowApplied = applyShadow(this@AdvancedRelativeLayout, shadowArray, layoutWidth, layoutHeight)

        // Both arrays are recycled only after every factory has read from them. The drawables
        // built from them keep plain values, not the arrays.
        array.recycle()
        shadowArray.recycle()

        @Suppress("DEPRECATION")
        this@AdvancedRelativeLayout.background = background
    }

    /**
     * Precedence is as follows. An existing stateful background wins outright. Otherwise, a base
     * drawable becomes the catch-all state of the state list, or the whole background when no
     * state drawables exist. Without a base, the original background (or transparent) becomes the
     * fallback. With neither, the original background is returned unchanged.
     */
    private fun buildStateBackground(view: View, fromStyle: TypedArray): Drawable? {
        // 如果 view 已有带状态的 background，直接使用它
        val viewBg = view.background
        // When the background is already stateful, all the custom background attributes are
        // ignored.
        if (viewBg != null && viewBg.isStateful) return viewBg

        val base = createGradientBackground(view, fromStyle)
        val normal = createNormalDrawable(view, fromStyle)
        val pressed = createPressedDrawable(view, fromStyle)
        val focused = createFocusedDrawable(view, fromStyle)

        var state: StateListDrawable? = null
        if (pressed != null || focused != null || normal != null) {
            state = StateListDrawable()
            // StateListDrawable uses the first entry whose state set matches the current state.
            // Entries are therefore added from most specific to least: focused, pressed, the plain
            // enabled normal entry, and last the fallback entry.
            if (focused != null) state.addState(DrawableUtil.getSelectedEnabledState(), focused)
            if (pressed != null) state.addState(DrawableUtil.getPressedEnabledState(), pressed)
            if (normal != null) state.addState(intArrayOf(android.R.attr.state_enabled), normal)
        }

        var result = viewBg // 保留原有背景
        if (base != null) {
            if (state != null) {
                // An empty state set matches any state, so base shows whenever no earlier entry
                // matches, for example when the view is disabled.
                state.addState(IntArray(0), base) // 默认态使用 base
                result = state
            } else {
                result = base
            }
        } else if (state != null) {
            // 原有背景作为兜底状态
            if (result == null) result = ColorDrawable(Color.TRANSPARENT)
            // A transparent ColorDrawable stands in when there was no original background, so the
            // state list always ends with a fallback entry.
            state.addState(DrawableUtil.getEmptyState(), result)
            result = state
        }
        return result
    }

    private fun createNormalDrawable(view: View, array: TypedArray): Drawable? {
        val data = AdvancedParams.fromNormalAttributes(array)
        var drawable: Drawable? = buildGradientDrawable(view, data)
        // If shape attributes produced a GradientDrawable, a given normalColor replaces its fill,
        // and setColor also drops any start/end gradient. With no shape but a color, a plain
        // ColorDrawable is used. With neither, null is returned and no normal entry is added.
        if (drawable is GradientDrawable && data.normalColor != 1) {
            drawable.setColor(data.normalColor)
        } else if (data.normalColor != 1) {
            drawable = ColorDrawable(data.normalColor)
        }
        return drawable
    }

    /**
     * Same rules as createNormalDrawable, applied to the focused attribute group.
     */
    private fun createFocusedDrawable(view: View, array: TypedArray): Drawable? {
        val data = AdvancedParams.fromFocusedAttributes(array)
        var drawable: Drawable? = buildGradientDrawable(view, data)
        if (drawable is GradientDrawable && data.focusedColor != 1) {
            drawable.setColor(data.focusedColor)
        } else if (data.focusedColor != 1) {
            drawable = ColorDrawable(data.focusedColor)
        }
        return drawable
    }

    /**
     * Same rules as createNormalDrawable, applied to the pressed attribute group.
     */
    private fun createPressedDrawable(view: View, array: TypedArray): Drawable? {
        val data = AdvancedParams.fromPressedAttributes(array)
        var drawable: Drawable? = buildGradientDrawable(view, data)
        if (drawable is GradientDrawable && data.pressedColor != 1) {
            drawable.setColor(data.pressedColor)
        } else if (data.pressedColor != 1) {
            drawable = ColorDrawable(data.pressedColor)
        }
        return drawable
    }

    private fun createGradientBackground(view: View, array: TypedArray): Drawable? {
        val data = AdvancedParams.fromGradientAttributes(array)
        return buildGradientDrawable(view, data)
    }

    /**
     * Returns null unless a stroke width, a corner radius or an orientation is set. Start and end
     * colors alone, with orientation 0, therefore produce nothing.
     */
    private fun buildGradientDrawable(view: View?, data: AdvancedParams?): GradientDrawable? {
        if (data!!.strokeWidth == 0 && data.cornerRadius == 0 &&
            data.bottomLeftRadius == 0 && data.bottomRightRadius == 0 &&
            data.topLeftRadius == 0 && data.topRightRadius == 0 && data.orientationIndex == 0
        ) {
            return null
        }

        val drawable = GradientDrawable()

        if (data.strokeWidth > 0) {
            // The stroke is drawn only for a positive width, and its color falls back to white
            // when strokeColor is absent.
            drawable.setStroke(data.strokeWidth, data.strokeColor)
        }

        // A uniform cornerRadius takes precedence over the four per-corner values.
        if (data.cornerRadius != 0) {
            drawable.cornerRadius = data.cornerRadius.toFloat()
        } else if (data.topLeftRadius != 0 || data.topRightRadius != 0 || data.bottomLeftRadius != 0 || data.bottomRightRadius != 0) {
            // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. For example, topLeft 8 with the other corners at 0 gives
            // [8,8,0,0,0,0,0,0].
            drawable.cornerRadii = floatArrayOf(
                data.topLeftRadius.toFloat(), data.topLeftRadius.toFloat(),
                data.topRightRadius.toFloat(), data.topRightRadius.toFloat(),
                data.bottomRightRadius.toFloat(), data.bottomRightRadius.toFloat(),
                data.bottomLeftRadius.toFloat(), data.bottomLeftRadius.toFloat()
            )
        }

        val orientation = data.orientation
        if (orientation != null) {
            drawable.orientation = orientation
            // The start color comes first in the array, so it is drawn at the start side of the
            // orientation; for LEFT_RIGHT, startColor is at the left.
            drawable.colors = intArrayOf(data.startColor, data.endColor)
        } else {
            // Without a gradient direction, the fill copies the color of an existing ColorDrawable
            // background, otherwise transparent. The state creators may then overwrite this with
            // their own color.
            if (view!!.background is ColorDrawable) {
                drawable.setColor((view.background as ColorDrawable).color)
            } else {
                drawable.setColor(Color.TRANSPARENT)
            }
        }

        return drawable
    }

    // ------------------- Shadow implementation -------------------

    private fun applyShadow(view: View?, array: TypedArray?, width: Int, height: Int): Boolean {
        // Returns true only after a shadow drawable has been added to the overlay. A false result
        // leaves the overlay and the parent untouched.
        val data = AdvancedParams.fromShadowAttributes(array!!)
        if (!data.shadowEnabled) return false

        // 只有宽高都明确大于 0 时才会绘制（match_parent / wrap_content 会返回负值）
        val hasStaticSize = (width > 0 && height > 0)
        var applied = false

        if (hasStaticSize) {
            // Clearing the overlay first removes any drawable that an earlier call left there.
            view!!.overlay.clear()

            // The bitmap grows on each side by blur + spread plus the absolute offset, so a shadow
            // shifted either way still fits. Worked example: width 100, height 50, blur 4, spread
            // 2, offsetX 3, offsetY -5. Then paddingX is 9, paddingY is 11, and the bitmap is
            // 118x72.
            val padding = data.shadowBlur + data.shadowSpread
            val paddingX = padding + Math.abs(data.shadowOffsetX)
            val paddingY = padding + Math.abs(data.shadowOffsetY)
            val bitmapWidth = width + 2 * paddingX
            val bitmapHeight = height + 2 * paddingY

            val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // The shadow rectangle is the view grown by spread on every side. Its left edge equals
            // paddingX - spread + offsetX. In the example above, the rect is 104x54 and sits at
            // (10, 4), which is the view's own position (9, 11) moved by (-2 + 3, -2 - 5).
            val innerRect = RectF(0f, 0f, width.toFloat() + (data.shadowSpread * 2), height.toFloat() + (data.shadowSpread * 2))
            innerRect.offset(data.shadowBlur.toFloat() + Math.abs(data.shadowOffsetX) + data.shadowOffsetX, data.shadowBlur.toFloat() + Math.abs(data.shadowOffsetY) + data.shadowOffsetY)

            val shadowPaint = Paint()
            shadowPaint.isAntiAlias = true
            shadowPaint.color = data.shadowColor
            shadowPaint.style = Paint.Style.FILL
            // A blur of 0 leaves no mask filter, so the shadow is a hard-edged filled shape.
            if (data.shadowBlur > 0) {
                shadowPaint.maskFilter = BlurMaskFilter(data.shadowBlur.toFloat(), BlurMaskFilter.Blur.NORMAL)
            }

            val shadowPath = Path()
            // The drawn path uses shadowRadius + spread on all four corners, so the rounding
            // follows the grown rectangle. innerRadii keeps the plain shadowRadius, or 0 for both
            // when shadowRadius is 0.
            val outerRadii = FloatArray(8) { if (data.shadowRadius != 0) (data.shadowRadius + data.shadowSpread).toFloat() else 0f }
            val innerRadii = FloatArray(8) { if (data.shadowRadius != 0) data.shadowRadius.toFloat() else 0f }

            shadowPath.addRoundRect(innerRect, outerRadii, Path.Direction.CCW)
            canvas.drawPath(shadowPath, shadowPaint)

            // The drawable receives the bitmap, the view's offset inside the bitmap (paddingX,
            // paddingY), the view-sized rect, and the inner corner radii.
            val shadowDrawable = ShadowBitmapDrawable(view.getResources(), bitmap, Point(paddingX, paddingY), Rect(0, 0, width, height), innerRadii)

            val parent = view.getParent()
            // Turning off clipping on the direct parent lets the overlay content that extends past
            // this view's bounds remain visible.
            if (parent is ViewGroup) {
                // 允许阴影绘制到 view 边界之外
                (parent as ViewGroup).clipChildren = false
                (parent as ViewGroup).clipToPadding = false
            }
            view.getOverlay().add(shadowDrawable)

            // Ask the parent to lay out and redraw so that the new overlay and the clipping change
            // take effect.
            if (parent != null) {
                parent.requestLayout()
                if (parent is ViewGroup) {
                    parent.invalidate()
                }
            }
            applied = true
        }
        return applied
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = getParent()
        // Repeats the clipping changes on the parent the view is attached to, which may not have
        // existed at construction. Only the direct parent is changed, so clipping by ancestors
        // further up still applies.
        if (shadowApplied && parent is ViewGroup) {
            parent.clipChildren = false
            parent.clipToPadding = false
            parent.invalidate()
        }
    }

    // ------------------- Utils -------------------

    override fun setBackgroundColor(color: Int) {
        // Only a plain GradientDrawable background is recolored in place, which keeps its corners
        // and stroke. A StateListDrawable or any other background goes to View's own handling.
        val bg = @Suppress("DEPRECATION") getBackground()
        if (bg is GradientDrawable) {
            bg.setColor(color)
        } else {
            super.setBackgroundColor(color)
        }
    }

    /**
     * Sets the gradient colors, which are drawn along the drawable's current orientation. For a
     * background that is not a GradientDrawable, the call does nothing.
     */
    fun setBackgroundColors(colors: IntArray) {
        val bg = @Suppress("DEPRECATION") getBackground()
        if (bg is GradientDrawable) {
            bg.colors = colors
        }
    }
}
