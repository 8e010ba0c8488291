/*
 * View callbacks for a gold-out action: toggling progress and reporting a result with optional
 * data.
 */
package com.galmeto.meshow.main.more.view

import com.galmeto.kkcommon.ui.BaseMVPView
import com.galmeto.meshow.struct.KGoldOutInfo

interface KGoldOutView : BaseMVPView {

    fun showProgress2(show: Boolean)
    fun onGoldOutResult(success: Boolean, data: KGoldOutInfo?)

}
