/*
 * Sets up the host activity's status bar with ImmersionBar when the fragment's view is created,
 * driven by a StatusBarConfig that subclasses can replace.
 */
package com.galmeto.kkcommon.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.galmeto.kkcommon.R
import com.galmeto.kkcommon.struct.StatusBarConfig

open class BaseStatusBarFragment : Fragment() {
    /**
     * Returning null from an override skips all status bar setup.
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
                        // Falls back to this view in the host activity when the config supplies
                        // none.
                        mTitleBar = hostActivity.findViewById(R.id.`〇8080`)
                    }

                    ImmersionBar.with(hostActivity)
                        .titleBar(mTitleBar) //解决状态栏和布局重叠问题
                        .statusBarDarkFont(it.isFullScreen())
                        .init()
                }
            }
        }

        // The status bar is set up before the parent's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }
}
