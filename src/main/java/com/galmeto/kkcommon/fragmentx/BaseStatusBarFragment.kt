/*
 * Does the same status bar setup as the platform Fragment version, but for androidx fragments. On
 * view creation, a light-mode StatusBarConfig makes ImmersionBar treat a title view as the title
 * bar.
 */
package com.galmeto.kkcommon.fragmentx

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.galmeto.kkcommon.R
import com.galmeto.kkcommon.struct.StatusBarConfig

open class BaseStatusBarFragment : Fragment() {
    /**
     * Overrides return null to skip setup; the default is a fresh StatusBarConfig.
     */
    open fun getStatusBarConfig(): StatusBarConfig? {
        return StatusBarConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getStatusBarConfig()?.let {
            if (it.isLightMode()) {
                var mTitleBar: View? = it.getView()
                activity?.let { hostActivity ->
                    if (mTitleBar == null) {
                        mTitleBar = hostActivity.findViewById(R.id.`〇8080`)
                    }

                    ImmersionBar.with(hostActivity)
                        .titleBar(mTitleBar) //解决状态栏和布局重叠问题
                        .statusBarDarkFont(it.isFullScreen())
                        .init()
                }
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
