package com.galmeto.meshow.welfare.util

import android.app.Activity
import android.net.Uri
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.util.UrlChecker
import com.galmeto.kkcommon.util.Util

object TaskOpenUrl {

    @JvmStatic
    fun open(url: String?) {
        if (url == null)
            return

        // Checked first, so a link containing this substring takes the payment path even if it
        // would also pass the room check.
        if (url.contains("www.live-site.example/Pay/Index")) {
            KKCommonApplication.getInstance().getTopActivity({ activity -> navigateBack(activity) })
        } else if (isWhitelistedUrl(url)) {
            // Stored before the top activity is fetched; a link without an action parameter stores
            // null, replacing any earlier value.
            pendingAction = Uri.parse(url).getQueryParameter("action")
            KKCommonApplication.getInstance().getTopActivity({ activity ->
                openUrlInActivity(url, activity)
            })

        } else if (url.startsWith("KKJump://Home")) {
            KKCommonApplication.getInstance().getTopActivity({ activity -> onHomeJump(activity) })
        } else {
            UrlChecker.handleUrl(url)
        }
    }

    private fun openUrlInActivity(url: String, activity: Activity?) {
        UrlChecker.handleUrl(url)
    }

    private fun onHomeJump(activity: Activity?) {

    }

    private fun navigateBack(activity: Activity?) {
        Util.startPaymentForRoom(activity, -1)
    }

    /**
     * A URL passes only when UrlChecker treats it as a room URL and its parsed path is a room-id
     * path; any other URL returns false.
     */
    private fun isWhitelistedUrl(url: String): Boolean {
        val checker = UrlChecker
        if (checker.isRoomUrl(url)) {
            val uri = Uri.parse(url)
            return checker.isRoomIdPath(uri)
        }
        return false
    }

    private var pendingAction: String? = null

}
