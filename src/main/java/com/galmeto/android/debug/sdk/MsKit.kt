package com.galmeto.android.debug.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galmeto.android.debug.sdk.core.AbsMsKitView
import com.galmeto.android.debug.sdk.core.MsKitViewLaunchMode
import com.galmeto.android.debug.sdk.core.MsKitViewManager
import com.galmeto.android.debug.sdk.core.TouchProxy
import com.galmeto.android.debug.sdk.kit.AbstractKit
import com.galmeto.android.debug.sdk.proxy.IDebugProxy
import com.galmeto.android.debug.sdk.util.ActivityUtils
import com.galmeto.android.debug.sdk.util.DevelopUtil
import com.galmeto.android.debug.sdk.util.MsDialogUtil
import com.galmeto.android.debug.sdk.view.MainIconView
import java.util.ServiceLoader

/**
 * The in-app debug tool: install follows the app's activities, show puts a floating entry icon on
 * each activity in front (a tap opens the debug dialog), and debug pages are laid over the
 * activity in front.
 */
object MsKit {
    var debugProxy: IDebugProxy? = null

    /** The tools of the debug dialog, found through the service loader. */
    val kits: List<AbstractKit> by lazy {
        ServiceLoader.load(AbstractKit::class.java, AbstractKit::class.java.classLoader).toList()
    }

    private var entryShown = false

    fun install(app: Application) {
        ActivityUtils.init(app, object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                if (entryShown) addEntryIcon(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                MsKitViewManager.onActivityStopped(activity)
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                MsKitViewManager.onActivityDestroyed(activity)
            }
        })
        kits.forEach { it.onInit(app) }
    }

    fun show() {
        entryShown = true
        ActivityUtils.currentActivity()?.let { addEntryIcon(it) }
    }

    fun launchMsKitView(cls: Class<out AbsMsKitView>, mode: MsKitViewLaunchMode, bundle: Bundle?) {
        val activity = ActivityUtils.currentActivity() ?: return
        MsKitViewManager.attach(activity, cls, mode)
    }

    private fun addEntryIcon(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        if (decor.findViewWithTag<MainIconView>(ENTRY_TAG) != null) return
        val size = DevelopUtil.dpToPx(48f)
        val icon = MainIconView(activity)
        icon.tag = ENTRY_TAG
        debugProxy?.let { icon.setImageResource(it.getIcon()) }
        icon.setOnClickListener { MsDialogUtil.showDialog(activity) }
        val touchProxy = TouchProxy(object : TouchProxy.OnTouchEventListener {
            override fun onMove(lastX: Int, lastY: Int, dx: Int, dy: Int) {
                val lp = icon.layoutParams as FrameLayout.LayoutParams
                lp.leftMargin += dx
                lp.topMargin += dy
                icon.layoutParams = lp
            }
            override fun onUp(x: Int, y: Int) {}
            override fun onDown(x: Int, y: Int) {}
        })
        icon.setOnTouchListener { v, event -> touchProxy.handleTouch(v, event) }
        val lp = FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.START)
        lp.topMargin = size * 3
        decor.addView(icon, lp)
    }

    private const val ENTRY_TAG = "mskit_entry_icon"
}
