/*
 * Registers the key-value manager entry in the debug panel through AutoService. Clicking it opens
 * SpManagerPageMsKitView as a single-instance view with no arguments. The click is reported as
 * handled by returning true.
 */
package com.galmeto.android.debug.sdk.kit.spinfo

import android.app.Activity
import android.content.Context
import com.google.auto.service.AutoService
import com.galmeto.android.debug.sdk.MsKit
import com.galmeto.android.debug.sdk.core.MsKitViewLaunchMode
import com.galmeto.android.debug.sdk.kit.AbstractKit

@AutoService(AbstractKit::class)
class SpManagerKit: AbstractKit() {
    override fun onInit(context: Context?) {
    }

    override val key: String
        get() = TAG

    override val icon: Int
        get() = com.galmeto.android.debug.sdk.R.drawable.mskit_ic_sp_manager

    override val name: Int
        get() = com.galmeto.android.debug.sdk.R.string.mskit_sp_manager

    override fun onClick(activity: Activity?): Boolean {
        MsKit.launchMsKitView(
            SpManagerPageMsKitView::class.java,
            MsKitViewLaunchMode.SINGLE_INSTANCE,
            null)
        return true
    }

    companion object {
        private const val TAG = "mskit_sdk_common_sp_manager"
    }

}
