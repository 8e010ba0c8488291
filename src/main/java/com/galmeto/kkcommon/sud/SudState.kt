/*
 * Panel sizes in pixels, each computed once from the application's screen metrics when this file's
 * class first loads.
 */
package com.galmeto.kkcommon.sud

import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.util.ViewUtil

var sudOffset: Float = 0f
    private set
val sudMargin: Int = Util.dpToPxDensity(88f)
val sudPanelHeight: Int = Util.dpToPxDensity(132f)
/**
 * Width left after an 8 dp gap and sudMargin are taken from the screen width.
 */
private var sudWidth: Float = (ViewUtil.getScreenWidth(KKCommonApplication.getInstance()) -
        Util.dpToPxDensity(8f) -
        sudMargin).toFloat()
private var sudHeight: Float = (ViewUtil.getRealScreenHeight(KKCommonApplication.getInstance()) -
        Util.dpToPxDensity(177f) - sudPanelHeight).toFloat()
