/*
 * Converts dp to pixels and reads the screen size through the window manager. Each method falls
 * back to a plain value when the context is null.
 */
package com.galmeto.kkcommon.util

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager
import kotlin.jvm.JvmStatic

object ViewUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        return if (context != null) {
            // The result is truncated, so 8.5 dp at density 1.5 gives 12.75 and becomes 12.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.resources.displayMetrics).toInt()
        } else {
            // Without a context the dp value is returned unscaled and truncated.
            dp.toInt()
        }
    }

    /**
     * 获取屏幕宽度
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        return if (context != null){
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            wm.defaultDisplay.getSize(point)
            return point.x
        } else {
            0
        }
    }


    /**
     * 获取屏幕原始尺寸高度，包括虚拟功能键高度
     */
    @JvmStatic
    fun getRealScreenHeight(context: Context?): Int {
        return if (context != null){
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            // getRealSize includes the system bars, unlike getSize used for the width, which
            // reports the size the app can use.
            wm.defaultDisplay.getRealSize(point)
            return point.y
        } else {
            0
        }
    }
}
