/*
 * A button whose rounded gradient background, ripple and enabled and disabled text colors come
 * from KKButton XML attributes, with resource colors and a dimension as defaults. init reads every
 * attribute once into fields, and applyStyle then builds the background and the text color list
 * with DrawableCreator. Nothing calls applyStyle again, so the style is fixed at construction.
 */
package com.galmeto.kkcommon.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import com.galmeto.kkcommon.R
import com.galmeto.kkcommon.util.ResourceUtil
import com.noober.background.drawable.DrawableCreator

class KKButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    /**
     * These default colors are used only when the XML omits the matching attribute.
     */
    private val defaultSolidStartColor = ResourceUtil.getColor2(R.color.default_solid_start)

    private val defaultSolidEndColor = ResourceUtil.getColor2(R.color.default_solid_end)

    // 默认不可点击样式
    private val defaultDisabledTextColor = ResourceUtil.getColor2(R.color.default_disabled_text)
    private val defaultEnabledTextColor = ResourceUtil.getColor2(R.color.default_enabled_text)

    private val defaultRippleColor = ResourceUtil.getColor2(R.color.default_ripple)

    // 圆角属性，可在xml中自定义
    private var cornerRadius: Int = 0

    // 点击背景波纹效果，可自定义
    private var rippleColor = 0

    // 是否启用点击背景波纹效果
    private var rippleEnabled: Boolean = false

    // 按钮可点击状态的实色渐变属性，支持自定义
    private var solidStartColor: Int = 0
    private var solidEndColor: Int = 0

    // 文字颜色属性，支持自定义
    private var enabledTextColor: Int = 0

    // 按钮禁用状态的文字颜色属性，支持自定义
    private var disabledTextColor: Int = 0

    /**
     * Each field below starts at 0 or false but is overwritten here before applyStyle reads it.
     */
    init {
        // 解析自定义属性
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.KKButton, 0, 0)
        cornerRadius = typedArray.getDimensionPixelSize(
            R.styleable.KKButton_cornerRadius,
            ResourceUtil.getDimenPixelSize(R.dimen.default_corner_radius)
        )
        rippleColor = typedArray.getColor(R.styleable.KKButton_rippleColor, defaultRippleColor)
        // The ripple is on by default when the attribute is absent.
        rippleEnabled = typedArray.getBoolean(R.styleable.KKButton_rippleEnabled, true)
        solidStartColor =
            typedArray.getColor(R.styleable.KKButton_solidStartColor, defaultSolidStartColor)
        solidEndColor =
            typedArray.getColor(R.styleable.KKButton_solidEndColor, defaultSolidEndColor)
        enabledTextColor =
            typedArray.getColor(R.styleable.KKButton_enabledTextColor, defaultEnabledTextColor)
        disabledTextColor =
            typedArray.getColor(R.styleable.KKButton_disabledTextColor, defaultDisabledTextColor)

        // The TypedArray must not be read after recycle, so every value is copied into a field
        // first.
        typedArray.recycle()

        applyStyle()
    }

    private fun applyStyle() {
        gravity = Gravity.CENTER

        // The enabled state gets a gradient from the start color to the end color, with the corner
        // radius in pixels.
        val drawable: Drawable = DrawableCreator.Builder()
            .setEnabledSolidColor(solidStartColor, solidEndColor)
            .setCornersRadius(cornerRadius.toFloat())
            .setRipple(rippleEnabled, rippleColor)
            .build()
        // 应用文字颜色
        val colorStateList = DrawableCreator.Builder()
            .setEnabledTextColor(enabledTextColor)
            .setUnEnabledTextColor(disabledTextColor)
            .buildTextColor()
        setTextColor(colorStateList)

        // Because this runs in init, after the superclass has applied its attributes, it replaces
        // any background set in XML.
        background = drawable
    }
}
