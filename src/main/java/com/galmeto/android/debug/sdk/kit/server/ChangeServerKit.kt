/*
 * Debug-panel kit for switching the server. Its label depends on whether the debug proxy reports
 * server debugging on. A click asks the proxy to change server and then restarts the app.
 */
package com.galmeto.android.debug.sdk.kit.server

import android.app.Activity
import android.content.Context
import com.google.auto.service.AutoService
import com.galmeto.android.debug.sdk.MsKit
import com.galmeto.android.debug.sdk.kit.AbstractKit
import com.galmeto.android.debug.sdk.util.ActivityUtils

@AutoService(AbstractKit::class)
class ChangeServerKit: AbstractKit() {
    override val key: String
        get() = TAG

    override val icon: Int
        get() = com.galmeto.android.debug.sdk.R.drawable.mskit_ic_change_server

    override val name: Int
        get() {
            // If the proxy or its config is null, the chain yields null rather than true, so the
            // plain label is used.
            val serverProxy = MsKit.debugProxy
            if (serverProxy?.debugConfig?.serverDebug == true) {
                return com.galmeto.android.debug.sdk.R.string.mskit_change_server_debug
            }
            return com.galmeto.android.debug.sdk.R.string.mskit_change_server
        }

    companion object {
        private const val TAG = "mskit_sdk_common_change_server"

    }
    override fun onClick(activity: Activity?): Boolean {
        // The proxy is notified before the restart, so the change is handed over while the current
        // process is still running.
        MsKit.debugProxy?.onServerChange()
        ActivityUtils.restartApp()
        return true
    }
    override fun onInit(context: Context?) {
    }

}
