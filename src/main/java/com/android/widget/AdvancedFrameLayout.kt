/*
 * Builds a FrameLayout's background and drop shadow from XML attributes in the constructor.
 * initAttributes reads two attribute sets. The general, pressed, focused and normal groups each
 * pass through an AdvancedParams parse method and createGradientDrawable, and createBackground
 * combines the results into a StateListDrawable or a single drawable. applyShadow paints a blurred
 * rounded rectangle into a bitmap and adds it to the view's overlay as a ShadowBitmapDrawable. It
 * records success in shadowApplied, which onAttachedToWindow later reads to turn off the parent's
 * clipping. Both color setters edit the background only while it is a GradientDrawable.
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
import android.graphics.drawable.GradientDrawable.Orientation
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.util.DrawableUtil
import kotlin.math.abs

/**
 * A FrameLayout with the ability to draw a shadow on itself.
 */
open class AdvancedFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Reads both attribute sets, builds the background and the shadow, and only then recycles the
     * arrays. createBackground and applyShadow must run before the recycle calls because both read
     * from the arrays. The new background is set last, after the shadow overlay is in place.
     */
    @SuppressLint("ResourceType", "CustomViewStyleable")
    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvancedFrameLayout)
        val shadowAttr: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowAttr)

        var width = 0
        var height = 0
        try {
            // A fixed layout size comes back in pixels, while MATCH_PARENT and WRAP_CONTENT come
            // back as negative constants, so only a fixed width and height pass applyShadow's
            // greater-than-zero check. A missing attribute reads as WRAP_CONTENT, and any failure
            // while reading leaves both sizes at 0; either way the shadow is skipped.
            width = a.getLayoutDimension(R.styleable.AdvancedFrameLayout_android_layout_width, ViewGroup.LayoutParams.WRAP_CONTENT)
            height = a.getLayoutDimension(R.styleable.AdvancedFrameLayout_android_layout_height, ViewGroup.LayoutParams.WRAP_CONTENT)
        } catch (ignored: Exception) {
        }

        // Apply background.
        val background = createBackground(this, a)

        // Apply shadow.
        shadowApplied = applyShadow(this, shadowAttr, width, height)

        a.recycle()
        shadowAttr.recycle()

        setBackground(background)
    }

    /**
     * Replaces the gradient colors only when the current background is a GradientDrawable; a
     * StateListDrawable, ColorDrawable or null background is left untouched.
     */
    fun setBackgroundColors(colors: IntArray) {
        if (getBackground() is GradientDrawable) {
            (background as GradientDrawable).colors = colors
        }
    }

    /**
     * A GradientDrawable background gets a solid fill in place and keeps its corners and stroke;
     * any other background goes to View's own handling.
     */
    override fun setBackgroundColor(color: Int) {
        if (background is GradientDrawable) (background as GradientDrawable).setColor(color)
        else super.setBackgroundColor(color)
    }

    /**
     * Returns the drawable that initAttributes sets as the background. A StateListDrawable is
     * searched in the order its states were added, so pressed is checked before selected, then
     * enabled, and the entry added last is the fallback. Example: setting only corner_radius and
     * normal_color gives a state list whose enabled entry is a plain ColorDrawable and whose last
     * entry is the rounded default drawable.
     */
    private fun createBackground(view: View, a: TypedArray): Drawable? {
        var background: Drawable? = view.background
        // A background that already reacts to state changes is kept as it is.
        if (background != null && background.isStateful) {
            return background
        }

        // The unprefixed attributes become the fallback drawable that applies in every state not
        // matched earlier.
        val durableDrawable = createDefaultDrawable(view, a)

        val pressedDrawable = createPressedDrawable(view, a)
        val focusedDrawable = createFocusedDrawable(view, a)
        val solidDrawable = createSolidDrawable(view, a)

        var stateListDrawable: StateListDrawable? = null
        if (pressedDrawable != null || focusedDrawable != null || solidDrawable != null) {
            stateListDrawable = StateListDrawable()
            stateListDrawable.addState(DrawableUtil.getPressedEnabledState(), pressedDrawable)
            stateListDrawable.addState(DrawableUtil.getSelectedEnabledState(), focusedDrawable)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), solidDrawable)
        }

        // With no state drawables, durableDrawable becomes the whole background. With neither, the
        // view's existing background, which may be null, is returned unchanged.
        if (durableDrawable != null) {
            if (stateListDrawable != null) {
                stateListDrawable.addState(intArrayOf(), durableDrawable)
                background = stateListDrawable
            } else {
                background = durableDrawable
            }
        } else if (stateListDrawable != null) {
            // When only state drawables exist, the view's existing background, or a transparent
            // one if there is none, is added as the last entry of the list.
            if (background == null) {
                background = ColorDrawable(Color.TRANSPARENT)
            }
            stateListDrawable.addState(DrawableUtil.getEmptyState(), background)
            background = stateListDrawable
        }
        return background
    }

    /**
     * Uses the unprefixed attributes and returns null unless one of them asks for a stroke, a
     * corner or a gradient, because no plain color is read for this group.
     */
    private fun createDefaultDrawable(view: View, a: TypedArray): Drawable? {
        val ap: AdvancedParams = AdvancedParams.parseRadii(a)
        return createGradientDrawable(view, ap)
    }

    /**
     * Without any shape attribute, a set normal_color still yields a ColorDrawable. With a shape,
     * a set color replaces whatever fill createGradientDrawable chose, including a gradient.
     */
    private fun createSolidDrawable(view: View, a: TypedArray): Drawable? {
        val ap: AdvancedParams = AdvancedParams.parseNormal(a)
        val gradientDrawable = createGradientDrawable(view, ap)
        var drawable: Drawable? = gradientDrawable

        // A state color of 1 means the color was not set.
        if (gradientDrawable != null) {
            if (ap.normalColor != 1) {
                gradientDrawable.setColor(ap.normalColor)
            }
        } else if (ap.normalColor != 1) {
            drawable = ColorDrawable(ap.normalColor)
        } else {
            drawable = null
        }

        return drawable
    }

    /**
     * Follows the same rules as createSolidDrawable, applied to the focused attributes and
     * focusedColor; createBackground files the result under the selected-enabled state.
     */
    private fun createFocusedDrawable(view: View, a: TypedArray): Drawable? {
        val ap: AdvancedParams = AdvancedParams.parseFocused(a)

        val gradientDrawable = createGradientDrawable(view, ap)
        var drawable: Drawable? = gradientDrawable

        if (gradientDrawable != null) {
            if (ap.focusedColor != 1) {
                gradientDrawable.setColor(ap.focusedColor)
            }
        } else if (ap.focusedColor != 1) {
            drawable = (ColorDrawable(ap.focusedColor))
        } else {
            drawable = null
        }

        return drawable
    }

    /**
     * Follows the same rules again for the pressed attributes, which parseBackground reads, with
     * pressedColor as the color checked against the unset value.
     */
    private fun createPressedDrawable(view: View, a: TypedArray): Drawable? {
        val ap: AdvancedParams = AdvancedParams.parseBackground(a)

        val gradientDrawable = createGradientDrawable(view, ap)
        var drawable: Drawable? = gradientDrawable

        if (gradientDrawable != null) {
            if (ap.pressedColor != 1) {
                gradientDrawable.setColor(ap.pressedColor)
            }
        } else if (ap.pressedColor != 1) {
            drawable = (ColorDrawable(ap.pressedColor))
        } else {
            drawable = null
        }

        return drawable
    }


    /**
     * Returns null unless some stroke width, radius or orientation index is non-zero, so a group
     * with only a color set gets no GradientDrawable here. A stroke is drawn only for a positive
     * width. A non-zero orientation index outside 1 to 8 still creates a drawable, but that
     * drawable is filled with a plain color.
     */
    private fun createGradientDrawable(view: View, ap: AdvancedParams): GradientDrawable? {
        if (ap.strokeWidth != 0 || ap.cornerRadius != 0 || ap.bottomLeftRadius != 0 || ap.bottomRightRadius != 0 ||
            ap.topLeftRadius != 0 || ap.topRightRadius != 0 || ap.orientationIndex != 0
        ) {
            val drawable = GradientDrawable()

            if (ap.strokeWidth > 0)
                drawable.setStroke(ap.strokeWidth, ap.strokeColor)

            // A non-zero uniform cornerRadius wins, and the per-corner values are then ignored.
            if (ap.cornerRadius != 0)
                drawable.cornerRadius = ap.cornerRadius.toFloat()
            else if (ap.topLeftRadius != 0 || ap.topRightRadius != 0 || ap.bottomLeftRadius != 0 || ap.bottomRightRadius != 0) {
                // GradientDrawable takes an x and a y radius for each corner, in the order
                // top-left, top-right, bottom-right, bottom-left. A topLeft of 8 with the rest 0
                // gives [8, 8, 0, 0, 0, 0, 0, 0].
                val rv = floatArrayOf(ap.topLeftRadius.toFloat(), ap.topLeftRadius.toFloat(), ap.topRightRadius.toFloat(),
                    ap.topRightRadius.toFloat(), ap.bottomRightRadius.toFloat(), ap.bottomRightRadius.toFloat(),
                    ap.bottomLeftRadius.toFloat(), ap.bottomLeftRadius.toFloat())
                drawable.cornerRadii = rv
            }

            // A valid orientation draws a two-color gradient. Otherwise the fill copies the color
            // of an existing ColorDrawable background, so a plain android:background color
            // survives the switch to a shaped drawable; any other background gives a transparent
            // fill.
            if (ap.orientation != null) {
                drawable.orientation = ap.orientation
                drawable.setColors(intArrayOf(ap.startColor, ap.endColor))
            } else if (view.getBackground() is ColorDrawable) {
                drawable.setColor(((view.getBackground()) as ColorDrawable).getColor())
            } else {
                drawable.setColor(Color.TRANSPARENT)
            }

            return drawable
        }

        return null
    }

    /**
     * Paints the shadow once into a bitmap sized to the view plus w or h on each side, and returns
     * true only when the shadow was added to the overlay. Nothing is drawn when the shadow
     * attributes are incomplete or when either size is not positive.
     */
    private fun applyShadow(view: View, a: TypedArray, width: Int, height: Int): Boolean {
        val ap: AdvancedParams = AdvancedParams.parseShadow(a)

        if (!ap.shadowEnabled) {
            return (false)
        }

        if (width > 0 && height > 0) {
            // Every earlier overlay drawable is removed first, so a repeated call leaves only one
            // shadow.
            view.overlay.clear()

            val blurRadius: Int = ap.blurRadius
            val spread: Int = ap.spread
            val offsetX: Int = ap.offsetX
            val offsetY: Int = ap.offsetY
            val color: Int = ap.shadowColor
            val radius: Int = ap.shadowRadius

            // Space the shadow needs on each side of the view.
            val w: Int = (blurRadius + spread) + abs(offsetX)
            val h: Int = (blurRadius + spread) + abs(offsetY)

            // Worked example: with width 100, height 50, blur 4, spread 2, offsetX 3 and offsetY
            // -2, w is 9, h is 8 and the bitmap is 118 by 66 pixels.
            val bitmap: Bitmap = Bitmap.createBitmap(w * 2 + width, h * 2 + height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // The shape is the view grown by spread on each side, placed at the origin before it
            // is shifted; in the example it is 104 by 54.
            val rect: RectF = RectF(0f, 0f, width + spread * 2f, height + spread * 2f)

            // A positive X offset is counted twice here. With blur 4 and offsetX 3, the rectangle starts
            // at x = 10.
            val dx = blurRadius + abs(offsetX) + offsetX.toFloat()
            // A negative offset cancels out here: offsetY -2 with blur 4 gives dy = 4. The example
            // rectangle therefore spans (10, 4) to (114, 58), inside the 118 by 66 bitmap.
            val dy = blurRadius + abs(offsetY) + offsetY.toFloat()

            rect.offset(dx, dy)

            val paint = Paint()
            paint.isAntiAlias = (true)
            paint.setColor(color)
            paint.setStyle(Paint.Style.FILL)

            // Blur is applied only for a positive radius; with a radius of 0 the shape is drawn
            // with a hard edge.
            if (blurRadius > 0) {
                paint.setMaskFilter(BlurMaskFilter(blurRadius.toFloat(), BlurMaskFilter.Blur.NORMAL))
            }

            val path = Path()
            val outerR = FloatArray(8)
            val innerR = FloatArray(8)

            // The outer corners grow by spread so the curve follows the larger rectangle, but a
            // zero radius keeps square corners whatever the spread. innerR holds the radius
            // without spread; for example, radius 6 with spread 2 gives 8 outside and 6 inside.
            for (i in 0..7) {
                outerR[i] = if (radius != 0) (radius + spread).toFloat() else 0f
                innerR[i] = radius.toFloat()
            }

            path.addRoundRect(rect, outerR, Path.Direction.CCW)

            canvas.drawPath(path, paint)


            // Point(w, h) is the margin the bitmap has around the view at its left and top, and
            // the Rect is the view's own area inside the bitmap.
            val drawable = ShadowBitmapDrawable(view.getResources(), bitmap, Point(w, h),
                Rect(0, 0, width, height), innerR)

            // Fix shadow drawing beyond the view bounds.
            val parent = view.getParent()
            // During construction the view usually has no parent yet, so this branch often does
            // nothing; onAttachedToWindow applies the same clipping change once a parent exists.
            if (parent is ViewGroup) {
                parent.setClipChildren(false)
                parent.setClipToPadding(false)
            }

            view.getOverlay().add(drawable)

            // A relayout and a redraw of the parent let the turned-off clipping take effect.
            if (parent != null) {
                parent.requestLayout()
                if (parent is ViewGroup) {
                    parent.invalidate()
                }
            }

            return true
        }

        return false
    }

    /**
     * This declaration must stay above the init block. Kotlin runs property initializers and init
     * blocks in source order, so a later declaration would reset the value that initAttributes
     * just stored back to false.
     */
    private var shadowApplied = false

    init {
        initAttributes(context, attrs)
    }

    /**
     * This runs on every attach, so adding the view to a different parent also turns off that
     * parent's clipping.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Let the shadow draw outside the parent's bounds.
        if (shadowApplied) {
            val parent = getParent()
            if (parent is ViewGroup) {
                parent.setClipChildren(false); parent.setClipToPadding(false)
                parent.invalidate()
            }
        }
    }

    /**
     * A plain holder filled by one parse method per attribute group. Each method sets only its own
     * fields, and the rest stay 0 or false; for example, pressedColor stays 0 after parseNormal.
     */
    class AdvancedParams {
        var startColor: Int = 0

        var endColor: Int = 0

        var orientationIndex: Int = 0

        /**
         * Maps a stored index from 1 to 8 to a GradientDrawable direction. 0 or any other value
         * gives null, which createGradientDrawable treats as no gradient.
         */
        val orientation: Orientation?
            get() {
                when (orientationIndex) {
                    1 -> return Orientation.LEFT_RIGHT
                    2 -> return Orientation.RIGHT_LEFT
                    3 -> return Orientation.TOP_BOTTOM
                    4 -> return Orientation.BOTTOM_TOP
                    5 -> return Orientation.TL_BR
                    6 -> return Orientation.BR_TL
                    7 -> return Orientation.TR_BL
                    8 -> return Orientation.BL_TR
                    else -> return null
                }
            }

        var normalColor: Int = 0

        var pressedColor: Int = 0

        var focusedColor: Int = 0

        var strokeColor: Int = 0
        var strokeWidth: Int = 0

        var cornerRadius: Int = 0
        var topLeftRadius: Int = 0
        var topRightRadius: Int = 0
        var bottomLeftRadius: Int = 0
        var bottomRightRadius: Int = 0

        var blurRadius: Int = 0

        var spread: Int = 0

        var offsetX: Int = 0

        var offsetY: Int = 0

        var shadowColor: Int = 0

        var shadowRadius: Int = 0

        var shadowEnabled: Boolean = false

        companion object {
            /**
             * Reads the pressed_ attributes for createPressedDrawable. Stroke and gradient colors
             * default to white, sizes and radii to 0, and the state color to the unset value 1.
             */
            fun parseBackground(a: TypedArray): AdvancedParams {
                val ap: AdvancedParams = AdvancedParams()
                ap.strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_pressed_stroke_width, 0)
                ap.cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_pressed_corner_radius, 0)
                ap.strokeColor = a.getColor(R.styleable.AdvancedFrameLayout_pressed_stroke_color, Color.WHITE)
                ap.orientationIndex = a.getInt(R.styleable.AdvancedFrameLayout_pressed_gradient_orientation, 0)
                ap.startColor = a.getColor(R.styleable.AdvancedFrameLayout_pressed_start_color, Color.WHITE)
                ap.endColor = a.getColor(R.styleable.AdvancedFrameLayout_pressed_end_color, Color.WHITE)
                ap.pressedColor = a.getColor(R.styleable.AdvancedFrameLayout_pressed_color, 1)
                ap.topLeftRadius =  a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_pressed_top_left_radius, 0)
                ap.topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_pressed_top_right_radius, 0)
                ap.bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_pressed_bottom_left_radius, 0)
                ap.bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_pressed_bottom_right_radius, 0)
                return ap
            }

            /**
             * Reads the normal_ attributes for createSolidDrawable with the same defaults, leaving
             * normalColor at 1 when it is not set.
             */
            fun parseNormal(a: TypedArray): AdvancedParams {
                val ap: AdvancedParams = AdvancedParams()
                ap.strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_normal_stroke_width, 0)
                ap.cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_normal_corner_radius, 0)
                ap.strokeColor = a.getColor(R.styleable.AdvancedFrameLayout_normal_stroke_color, Color.WHITE)
                ap.orientationIndex = a.getInt(R.styleable.AdvancedFrameLayout_normal_gradient_orientation, 0)
                ap.startColor = a.getColor(R.styleable.AdvancedFrameLayout_normal_start_color, Color.WHITE)
                ap.endColor = a.getColor(R.styleable.AdvancedFrameLayout_normal_end_color, Color.WHITE)
                ap.normalColor = a.getColor(R.styleable.AdvancedFrameLayout_normal_color, 1)
                ap.topLeftRadius =  a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_normal_top_left_radius, 0)
                ap.topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_normal_top_right_radius, 0)
                ap.bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_normal_bottom_left_radius, 0)
                ap.bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_normal_bottom_right_radius, 0)
                return ap
            }

            /**
             * Reads the unprefixed attributes for createDefaultDrawable. No state color is read,
             * so this group can only yield a shaped or gradient drawable.
             */
            fun parseRadii(a: TypedArray): AdvancedParams {
                val ap: AdvancedParams = AdvancedParams()
                ap.strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_stroke_width, 0)
                ap.cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_corner_radius, 0)
                ap.strokeColor = a.getColor(R.styleable.AdvancedFrameLayout_stroke_color, Color.WHITE)
                ap.orientationIndex = a.getInt(R.styleable.AdvancedFrameLayout_gradient_orientation, 0)
                ap.startColor = a.getColor(R.styleable.AdvancedFrameLayout_start_color, Color.WHITE)
                ap.endColor = a.getColor(R.styleable.AdvancedFrameLayout_end_color, Color.WHITE)
                ap.topLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_top_left_radius, 0)
                ap.topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_top_right_radius, 0)
                ap.bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_bottom_left_radius, 0)
                ap.bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_bottom_right_radius, 0)
                return ap
            }

            /**
             * Reads the focused_ attributes for createFocusedDrawable, leaving focusedColor at 1
             * when it is not set.
             */
            fun parseFocused(a: TypedArray): AdvancedParams {
                val ap: AdvancedParams = AdvancedParams()
                ap.strokeWidth = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_focused_stroke_width, 0)
                ap.cornerRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_focused_corner_radius, 0)
                ap.strokeColor = a.getColor(R.styleable.AdvancedFrameLayout_focused_stroke_color, Color.WHITE)
                ap.orientationIndex = a.getInt(R.styleable.AdvancedFrameLayout_focused_gradient_orientation, 0)
                ap.startColor = a.getColor(R.styleable.AdvancedFrameLayout_focused_start_color, Color.WHITE)
                ap.endColor = a.getColor(R.styleable.AdvancedFrameLayout_focused_end_color, Color.WHITE)
                ap.focusedColor = a.getColor(R.styleable.AdvancedFrameLayout_focused_color, 1)
                ap.topLeftRadius =  a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_focused_top_left_radius, 0)
                ap.topRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_focused_top_right_radius, 0)
                ap.bottomLeftRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_focused_bottom_left_radius, 0)
                ap.bottomRightRadius = a.getDimensionPixelSize(R.styleable.AdvancedFrameLayout_focused_bottom_right_radius, 0)

                return ap
            }

            /**
             * The shadow is enabled only when all five of offset x, offset y, blur radius, spread
             * and color are present. shadow_radius is optional, and when it is missing the shadow
             * has square corners.
             */
            fun parseShadow(a: TypedArray): AdvancedParams {
                val ap: AdvancedParams = AdvancedParams()
                ap.shadowEnabled = a.hasValue(R.styleable.ShadowAttr_shadow_offset_x)
                        && a.hasValue(R.styleable.ShadowAttr_shadow_offset_y)
                        && a.hasValue(R.styleable.ShadowAttr_shadow_blur_radius)
                        && a.hasValue(R.styleable.ShadowAttr_shadow_spread)
                        && a.hasValue(R.styleable.ShadowAttr_shadow_color)

                // When any of the five required values is missing it reads as 0, and applyShadow
                // never uses it because shadowEnabled is then false.
                ap.offsetX = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadow_offset_x, 0)
                ap.offsetY = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadow_offset_y, 0)
                ap.blurRadius = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadow_blur_radius, 0)
                ap.spread = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadow_spread, 0)
                ap.shadowColor = a.getColor(R.styleable.ShadowAttr_shadow_color, 0)
                ap.shadowRadius = a.getDimensionPixelSize(R.styleable.ShadowAttr_shadow_radius, 0)
                return ap
            }
        }
    }

}
