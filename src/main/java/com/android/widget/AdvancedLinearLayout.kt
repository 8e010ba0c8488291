/*
 * Builds a LinearLayout's background and optional drop shadow from XML attributes. AdvancedParams
 * turns the styled attributes into plain values: one set for the default look, one each for
 * pressed, focused and selected, and one for the shadow. When the view is constructed, init reads
 * the attributes, and resolveBackground builds a GradientDrawable per state and combines them into
 * a StateListDrawable. applyShadow then paints a blurred shape into a bitmap and adds it to the
 * view overlay. The shadowEnabled flag records whether a shadow was added, so the parent's
 * clipping can be turned off again once the view is attached.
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
import android.widget.LinearLayout
import com.android.util.DrawableUtil

/**
 * The constructor runs init right away, so the background and shadow are fixed by the attributes
 * passed at inflation. Later changes go only through setBackgroundColor and setBackgroundColors.
 */
open class AdvancedLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Holds the values for one visual state. Each parse function fills only the fields it reads
     * and leaves the rest at zero or false. The value 1 in the state color fields means no color
     * was given.
     */
    class AdvancedParams {
        var startColor = 0
        var endColor = 0
        var focusedColor = 0
        var selectedColor = 0
        var pressedColor = 0
        var strokeWidth = 0
        var strokeColor = 0
        var cornerRadius = 0
        var cornerTopLeft = 0
        var cornerTopRight = 0
        var cornerBottomLeft = 0
        var cornerBottomRight = 0
        var shadowDx = 0
        var shadowDy = 0
        var shadowRadius = 0
        var shadowSpread = 0
        var shadowColor = 0
        var shadowCornerRadius = 0
        var orientation = 0
        var hasShadow = false

        /**
         * Maps the integer attribute to a gradient direction. Values 1 to 8 give a direction, and
         * any other value, including the default 0, gives null, which means the fill is not a
         * gradient.
         */
        val gradientOrientation: GradientDrawable.Orientation?
            get() {
                return when (orientation) {
                    1 -> GradientDrawable.Orientation.LEFT_RIGHT // left to right
                    2 -> GradientDrawable.Orientation.RIGHT_LEFT // right to left
                    3 -> GradientDrawable.Orientation.TOP_BOTTOM // top to bottom
                    4 -> GradientDrawable.Orientation.BOTTOM_TOP // bottom to top
                    5 -> GradientDrawable.Orientation.TL_BR // Top left to bottom right
                    6 -> GradientDrawable.Orientation.BR_TL // Bottom right to top left
                    7 -> GradientDrawable.Orientation.TR_BL // Top right to bottom left
                    8 -> GradientDrawable.Orientation.BL_TR // Bottom left to top right
                    else -> null
                }
            }

        companion object {
            /**
             * Reads the default-state shape: stroke, uniform radius, gradient direction, colors
             * and the four corner radii. It reads no state color, so the base fill comes from the
             * gradient or from the view's existing background.
             */
            fun parseDefault(
                a: TypedArray
            ): AdvancedParams {
                val params = AdvancedParams()

                params.strokeWidth = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_stroke_width,
                    0
                )
                params.cornerRadius = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_corner_radius,
                    0
                )
                params.strokeColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_stroke_color,
                    Color.WHITE
                )
                params.orientation = a.getInt(
                    R.styleable.AdvancedLinearLayout_al_gradient_orientation, 0
                )
                params.endColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_end_color, Color.WHITE
                )
                params.startColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_start_color, Color.WHITE
                )
                applyCornerRadii(params, a)
                return params
            }


            /**
             * Same fields as parseDefault, but from the pressed-prefixed attributes. It also reads
             * per-corner radii directly and reads the pressed color, using 1 as the default.
             */
            fun parsePressed(
                a: TypedArray
            ): AdvancedParams {
                val params = AdvancedParams()

                params.strokeWidth = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_pressed_stroke_width,
                    0
                )
                params.cornerRadius = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_pressed_corner_radius,
                    0
                )
                params.strokeColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_pressed_stroke_color,
                    Color.WHITE
                )
                params.orientation = a.getInt(
                    R.styleable.AdvancedLinearLayout_al_pressed_gradient_orientation, 0
                )
                params.endColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_pressed_end_color, Color.WHITE
                )
                params.startColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_pressed_start_color, Color.WHITE
                )
                // 1 marks a state color that was not set
                params.pressedColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_pressed_color,
                    1
                )
                params.cornerTopLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_pressed_corner_top_left,
                    0
                )
                params.cornerTopRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_pressed_corner_top_right,
                    0
                )
                params.cornerBottomLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_pressed_corner_bottom_left,
                    0
                )
                params.cornerBottomRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_pressed_corner_bottom_right,
                    0
                )
                return params

            }

            /**
             * Focused counterpart of parsePressed. The focused color uses the same marker value 1
             * when it is absent.
             */
            fun parseFocused(
                a: TypedArray
            ): AdvancedParams {
                val params = AdvancedParams()

                params.strokeWidth = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_focused_stroke_width,
                    0
                )
                params.cornerRadius = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_focused_corner_radius,
                    0
                )
                params.strokeColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_focused_stroke_color,
                    Color.WHITE
                )
                params.orientation = a.getInt(
                    R.styleable.AdvancedLinearLayout_al_focused_gradient_orientation, 0
                )
                params.endColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_focused_end_color, Color.WHITE
                )
                params.startColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_focused_start_color, Color.WHITE
                )
                params.focusedColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_focused_color,
                    1
                )
                params.cornerTopLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_focused_corner_top_left,
                    0
                )
                params.cornerTopRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_focused_corner_top_right,
                    0
                )
                params.cornerBottomLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_focused_corner_bottom_left,
                    0
                )
                params.cornerBottomRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_focused_corner_bottom_right,
                    0
                )
                return params
            }

            /**
             * Selected counterpart of parsePressed. The selected color also defaults to the marker
             * value 1.
             */
            fun parseSelected(
                a: TypedArray
            ): AdvancedParams {
                val params = AdvancedParams()

                params.strokeWidth = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_selected_stroke_width,
                    0
                )
                params.cornerRadius = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_selected_corner_radius,
                    0
                )
                params.strokeColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_selected_stroke_color,
                    Color.WHITE
                )
                params.orientation = a.getInt(
                    R.styleable.AdvancedLinearLayout_al_selected_gradient_orientation, 0
                )
                params.endColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_selected_end_color, Color.WHITE
                )
                params.startColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_selected_start_color, Color.WHITE
                )
                params.selectedColor = a.getColor(
                    R.styleable.AdvancedLinearLayout_al_selected_color,
                    1
                )
                params.cornerTopLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_selected_corner_top_left,
                    0
                )
                params.cornerTopRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_selected_corner_top_right,
                    0
                )
                params.cornerBottomLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_selected_corner_bottom_left,
                    0
                )
                params.cornerBottomRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_selected_corner_bottom_right,
                    0
                )
                return params
            }

            /**
             * Used only by parseDefault. The state parsers read their own prefixed corner
             * attributes instead.
             */
            private fun applyCornerRadii(
                params: AdvancedParams, a: TypedArray
            ) {
                params.cornerTopLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_corner_top_left,
                    0
                )
                params.cornerTopRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_corner_top_right,
                    0
                )
                params.cornerBottomLeft = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_corner_bottom_left,
                    0
                )
                params.cornerBottomRight = a.getDimensionPixelSize(
                    R.styleable.AdvancedLinearLayout_al_corner_bottom_right,
                    0
                )
            }

            /**
             * Reads the shadow attributes from the separate ShadowAttr array, not from
             * AdvancedLinearLayout.
             */
            fun parseShadow(
                a: TypedArray
            ): AdvancedParams {
                val params = AdvancedParams()
                // A shadow is enabled only when all five of dx, dy, radius, spread and color are
                // present. The corner radius is optional and defaults to 0, which gives square
                // corners.
                params.hasShadow = a.hasValue(
                    R.styleable.ShadowAttr_al_shadow_dx
                ) && a.hasValue(
                    R.styleable.ShadowAttr_al_shadow_dy
                ) && a.hasValue(
                    R.styleable.ShadowAttr_al_shadow_radius
                ) && a.hasValue(
                    R.styleable.ShadowAttr_al_shadow_spread
                ) && a.hasValue(
                    R.styleable.ShadowAttr_al_shadow_color
                )
                params.shadowDx = a.getDimensionPixelSize(
                    R.styleable.ShadowAttr_al_shadow_dx,
                    0
                )
                params.shadowDy = a.getDimensionPixelSize(
                    R.styleable.ShadowAttr_al_shadow_dy,
                    0
                )
                params.shadowRadius = a.getDimensionPixelSize(
                    R.styleable.ShadowAttr_al_shadow_radius,
                    0
                )
                params.shadowSpread = a.getDimensionPixelSize(
                    R.styleable.ShadowAttr_al_shadow_spread,
                    0
                )
                params.shadowColor = a.getColor(
                    R.styleable.ShadowAttr_al_shadow_color,
                    Color.TRANSPARENT
                )
                params.shadowCornerRadius = a.getDimensionPixelSize(
                    R.styleable.ShadowAttr_al_shadow_corner_radius,
                    0
                )
                return params
            }
        }

    }

    /**
     * Set once in init from the result of applyShadow. It is read in onAttachedToWindow to relax
     * the parent's clipping.
     */
    private var shadowEnabled = false

    init {
        init(context, attrs)
    }

    /**
     * Draws the shadow into a bitmap larger than the view and adds it to the view overlay so it
     * can extend past the view's bounds. It returns true only when a shadow was added. The width
     * and height are the layout dimensions from XML, not measured sizes.
     */
    private fun applyShadow(
        v: View, a: TypedArray, width: Int, height: Int
    ): Boolean {
        val params = AdvancedParams.parseShadow(a)
        if (!params.hasShadow) {
            return false
        }
        // MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all stop here, so only exact layout sizes get
        // a shadow.
        if (width <= 0 || height <= 0) {
            return false
        }
        // Removes any drawables already in the overlay, so a repeated call does not stack shadows.
        v.overlay.clear()

        // The margin on each side is the blur plus the spread plus the absolute offset. Example:
        // radius 8, spread 2 and shadowDx 4 give a radius of 10 and dx = 14.
        val radius = params.shadowRadius + params.shadowSpread
        val dx = Math.abs(params.shadowDx) + radius
        val dy = Math.abs(params.shadowDy) + radius
        val color = params.shadowColor
        val cornerShadow = params.shadowCornerRadius

        // Continuing the example with a 100 by 50 view and shadowDy -4: dy is also 14, so the
        // bitmap is 128 by 78.
        val shadowBitmapWidth = width + dx * 2
        val shadowBitmapHeight = height + dy * 2

        val surfaceBitmap = Bitmap.createBitmap(
            shadowBitmapWidth,
            shadowBitmapHeight,
            Bitmap.Config.ARGB_8888
        )
        val surfaceCanvas = Canvas(surfaceBitmap)

        // The shadow shape is the view grown by the spread on every side. In the example it is 104
        // by 54.
        val surfaceRect = RectF(
            0f, 0f, (params.shadowSpread * 2 + width).toFloat(), (params.shadowSpread * 2 + height).toFloat()
        )

        // In the example, the x offset is 8+4+4 = 16 and the y offset is 8+4-4 = 8. The view's
        // origin sits at (14, 14) in the bitmap, so the shape lands at view-relative (2, -6). That
        // is the offset (4, -4) minus the spread, and it leaves at least the blur radius of room
        // on every side.
        surfaceRect.offset(
                (params.shadowRadius + Math.abs(params.shadowDx) + params.shadowDx).toFloat(),
                (params.shadowRadius + Math.abs(params.shadowDy) + params.shadowDy).toFloat()
        )

        val shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        shadowPaint.color = color
        shadowPaint.style = Paint.Style.FILL

        // With radius 0 no mask filter is set, so the shape is drawn with a hard edge.
        if (params.shadowRadius > 0) {
            shadowPaint.maskFilter = BlurMaskFilter(
                params.shadowRadius.toFloat(), BlurMaskFilter.Blur.NORMAL
            )
        }

        val path = Path()
        val outRadius = FloatArray(8)
        val intRadius = FloatArray(8)
        // All eight entries of each array are equal, so every corner has the same radius. The
        // outer radius grows by the spread so the rounding matches the grown shape. The inner
        // array keeps the plain corner radius and is passed with the bitmap.
        for (i in 0..7) {
            if (cornerShadow != 0) {
                outRadius[i] = (params.shadowCornerRadius + params.shadowSpread).toFloat()
            } else {
                outRadius[i] = 0f
            }
            intRadius[i] = cornerShadow.toFloat()
        }

        // Direction CCW has no visible effect for a single filled shape.
        path.addRoundRect(surfaceRect, outRadius, Path.Direction.CCW)
        surfaceCanvas.drawPath(path, shadowPaint)

        // shadow drawable
        val drawable = ShadowBitmapDrawable(
            v.resources, surfaceBitmap,
            Point(dx, dy), Rect(0, 0, width, height), intRadius
        )
        // Turning off clipping lets the overlay draw outside the view's bounds. During
        // construction the view usually has no parent yet, which is why onAttachedToWindow repeats
        // this.
        val parent = v.parent
        if (parent != null) {
            if (parent is ViewGroup) {
                parent.setClipChildren(false)
                parent.setClipToPadding(false)
            }
        }
        // The drawable gets the bitmap, the position (dx, dy) of the view's origin inside it, the
        // view's own rect and the inner corner radii.
        v.overlay.add(drawable)
        parent?.let { parent.requestLayout() ; if(parent is ViewGroup){parent.invalidate()} }
        return true
    }

    /**
     * Returns a shaped drawable when the selected shape attributes call for one. A given selected
     * color then replaces its fill, including any gradient. With no shape, a given color alone
     * gives a flat ColorDrawable, and with neither it returns null.
     */
    private fun createSelectedDrawable(v: View, a: TypedArray): Drawable? {
        val params = AdvancedParams.parseSelected(a)
        val drawable: GradientDrawable? = createGradientDrawable(v, params)
        return if (drawable != null) {
            if (params.selectedColor != 1)
                drawable.setColor(params.selectedColor)
            drawable
        } else if (params.selectedColor != 1) {
            ColorDrawable(params.selectedColor)
        } else null

    }

    /**
     * Same rules as createSelectedDrawable, using the pressed attributes and color.
     */
    private fun createPressedDrawable(v: View, a: TypedArray): Drawable? {
        val params = AdvancedParams.parsePressed(a)
        val drawable: GradientDrawable? = createGradientDrawable(v, params)
        return if (drawable != null) {
            if (params.pressedColor != 1)
                drawable.setColor(params.pressedColor)
            drawable
        } else if (params.pressedColor != 1) {
            ColorDrawable(params.pressedColor)
        } else null

    }

    /**
     * Same rules as createSelectedDrawable, using the focused attributes and color.
     */
    private fun createFocusedDrawable(v: View, a: TypedArray): Drawable? {
        val params = AdvancedParams.parseFocused(a)
        val drawable: GradientDrawable? = createGradientDrawable(v, params)
        return if (drawable != null) {
            if (params.focusedColor != 1)
                drawable.setColor(params.focusedColor)
            drawable
        } else if (params.focusedColor != 1) {
            ColorDrawable(params.focusedColor)
        } else null

    }


    /**
     * Builds the final background from the default drawable and the three state drawables.
     */
    private fun resolveBackground(v: View, a: TypedArray): Drawable? {
        var defaultDrawable = v.background
        // A stateful background, such as a selector set with android:background, is kept unchanged
        // and all al_ background attributes are ignored.
        if (defaultDrawable != null && defaultDrawable.isStateful) {
            return defaultDrawable // assume an provided drawable already handles view states
        }

        val background = createBaseDrawable(v, a)
        val focused = createFocusedDrawable(v, a)
        val pressed = createPressedDrawable(v, a)
        val selected = createSelectedDrawable(v, a)

        var states: StateListDrawable? = null

        // A StateListDrawable uses the first entry whose states match. Pressed therefore wins over
        // selected, which wins over focused, and each needs the view to be enabled.
        if (focused != null || pressed != null || selected != null) {
            states = StateListDrawable()
            states.addState(DrawableUtil.getPressedEnabledState(), pressed)
            states.addState(DrawableUtil.getSelectedEnabledState(), selected)
            states.addState(
                intArrayOf(android.R.attr.state_focused, android.R.attr.state_enabled), focused
            )
        }

        // If neither a base shape nor any state drawable is built, the view's original background
        // is returned unchanged.
        var drawable: Drawable? = defaultDrawable
        if (background != null) {
            if (states != null) {
                // The empty state set matches any state, so it must be added last to act as the
                // fallback.
                states.addState(IntArray(0), background)
                drawable = states
            } else {
                drawable = background
            }
        } else if (states != null) {
            // Example: only al_pressed_color is set. The states hold a pressed ColorDrawable, and
            // the fallback is the existing plain background, or transparent when there is none.
            if (defaultDrawable == null) {
                defaultDrawable = ColorDrawable(Color.TRANSPARENT)
            }
            states.addState(DrawableUtil.getEmptyState(), defaultDrawable)
            drawable = states
        }

        return drawable
    }

    private fun createBaseDrawable(v: View, a: TypedArray): Drawable? {
        return createGradientDrawable(v, AdvancedParams.parseDefault(a))
    }

    /**
     * Returns null when no stroke, no corner radius and no orientation are set. A nonzero
     * orientation alone, even one above 8, still produces a shape.
     */
    private fun createGradientDrawable(
        v: View,
        params: AdvancedParams
    ): GradientDrawable? {
        if (params.strokeWidth == 0 &&
            params.cornerRadius == 0 &&
            params.cornerBottomLeft == 0 &&
            params.cornerBottomRight == 0 &&
            params.cornerTopLeft == 0 &&
            params.cornerTopRight == 0 &&
            params.orientation == 0
        ) {
            return null
        }

        val layer = GradientDrawable()

        // The stroke color is applied only when the width is positive.
        if (params.strokeWidth > 0) {
            layer.setStroke(params.strokeWidth, params.strokeColor)
        }

        // The uniform radius takes priority, so the per-corner values are used only when it is 0.
        if (params.cornerRadius != 0) {
            layer.cornerRadius = params.cornerRadius.toFloat()
        } else if (
            params.cornerTopLeft != 0 ||
            params.cornerTopRight != 0 ||
            params.cornerBottomLeft != 0 ||
            params.cornerBottomRight != 0
        ) {
            // GradientDrawable expects x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so each corner value appears twice.
            layer.cornerRadii = floatArrayOf(
                params.cornerTopLeft.toFloat(),
                params.cornerTopLeft.toFloat(),
                params.cornerTopRight.toFloat(),
                params.cornerTopRight.toFloat(),
                params.cornerBottomRight.toFloat(),
                params.cornerBottomRight.toFloat(),
                params.cornerBottomLeft.toFloat(),
                params.cornerBottomLeft.toFloat()
            )
        }

        when {
            params.gradientOrientation != null -> {
                layer.orientation = params.gradientOrientation
                // The start color is placed first in the array, so it is drawn at the start of the
                // chosen orientation.
                layer.colors = intArrayOf(params.startColor, params.endColor)
            }
            // When there is no gradient, the shape keeps the color of a plain background already
            // on the view, for example one set by android:background before init runs.
            v.background is ColorDrawable -> {
                layer.setColor((v.background as ColorDrawable).color)
            }
            else -> layer.setColor(Color.TRANSPARENT)
        }

        return layer
    }

    /**
     * Repeats the parent clipping change from applyShadow, because a parent is normally present
     * only once the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (shadowEnabled) {
            val parent = parent
            if (parent is ViewGroup) {
                parent.clipChildren = false
                parent.clipToPadding = false
                parent.invalidate()
            }
        }
    }

    /**
     * Recolors a GradientDrawable background in place, so its stroke and corners are kept. Any
     * other background is replaced in the usual way.
     */
    override fun setBackgroundColor(color: Int) {
        when (val layer = background) {
            is GradientDrawable -> layer.setColor(color)
            else -> super.setBackgroundColor(color)
        }
    }

    /**
     * Replaces the gradient colors only when the background is a GradientDrawable. For any other
     * background it does nothing.
     */
    fun setBackgroundColors(colors: IntArray) {
        when (val layer = background) {
            is GradientDrawable -> layer.colors = colors
        }
    }

    /**
     * Reads the two attribute arrays, builds the background and shadow, releases the arrays, then
     * installs the background.
     */
    @SuppressLint("ResourceType", "CustomViewStyleable")
    fun init(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.AdvancedLinearLayout
        )
        val shadowArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ShadowAttr
            )

        var width = 0
        var height = 0

        try {
            // These return raw layout values, so match_parent and wrap_content come back negative
            // and turn the shadow off. If reading fails, both values stay 0, which also turns the
            // shadow off.
            width = a.getLayoutDimension(
                R.styleable.AdvancedLinearLayout_android_layout_width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            height = a.getLayoutDimension(
                R.styleable.AdvancedLinearLayout_android_layout_height,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } catch (exig: Exception) {
        }

        // This must run before setBackground, because resolveBackground reads the background set
        // from XML and may reuse it.
        val background = resolveBackground(this, a)
        shadowEnabled = applyShadow(this, shadowArray, width, height)

        // Both arrays are recycled only after every parse call has finished with them.
        a.recycle()
        shadowArray.recycle()

        // Setting the background last replaces the XML background with the resolved one, which may
        // be null.
        setBackground(background)
    }


}
