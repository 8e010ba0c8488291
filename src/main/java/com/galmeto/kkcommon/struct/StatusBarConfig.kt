/*
 * Collects status bar settings for a screen: immersive and light modes, full screen, a background
 * colour and a view to adjust. Each setter stores its value and returns the same instance, so
 * callers chain calls and pass the result to code that reads the getters. The class stores these
 * values but applies none of them.
 */
package com.galmeto.kkcommon.struct

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt

class StatusBarConfig {
    /**
     * 沉浸式
     */
    private var immersive = false

    /**
     * 暗色模式
     */
    private var lightMode = false

    /**
     * 要调整的View
     */
    private var view: View? = null

    /**
     * 状态栏颜色
     */
    @ColorInt
    private var color = Color.WHITE

    /**
     * 是否全屏
     */
    private var fullScreen = false

    fun setImmersive(immersive: Boolean): StatusBarConfig {
        this.immersive = immersive
        return this
    }

    fun isImmersive(): Boolean {
        return immersive
    }

    fun setLightMode(lightMode: Boolean): StatusBarConfig {
        this.lightMode = lightMode
        return this
    }

    fun isLightMode(): Boolean {
        return lightMode
    }

    fun getView(): View? {
        return view
    }

    /**
     * Returns the packed ARGB int, which stays Color.WHITE unless setColor was called.
     */
    fun getColor(): Int {
        return color
    }

    fun setFullScreen(fullScreen: Boolean): StatusBarConfig {
        this.fullScreen = fullScreen
        return this
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    fun setColor(@ColorInt color: Int): StatusBarConfig {
        this.color = color
        return this
    }

    fun setView(view: View?): StatusBarConfig {
        this.view = view
        return this
    }

}
