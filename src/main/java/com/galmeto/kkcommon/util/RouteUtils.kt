/*
 * Opens in-app routes through UIRouter by joining a prefix, a path and an optional query built
 * from a Bundle.
 */
package com.galmeto.kkcommon.util

import android.content.Context
import android.os.Bundle
import com.galmeto.complib.router.ui.UIRouter
import kotlin.jvm.JvmOverloads

object RouteUtils {

    @JvmOverloads
    fun openUri2(context: Context?, path: String, bundle: Bundle? = null, prefix: String? = "KKComp://app") {
        if (context == null) return
        var params = ""
        bundle?.let {
            if (it.keySet().isNotEmpty()) {
                val sb = StringBuffer()
                it.keySet().forEach { key ->
                    sb.append("${key}=${it[key]}&")
                }
                // Each key becomes key=value& and the last & is cut off, so a bundle {id=5, tab=2}
                // yields ?id=5&tab=2, in keySet order.
                params = "?${sb.toString().substring(0, sb.toString().length - 1)}"
            }
        }
        UIRouter.getInstance().openUri(context, "$prefix$path$params", null, 0)
    }

    @JvmOverloads
    fun openPath(context: Context?, path: String) {
        openUri2(context, path)
    }

}
