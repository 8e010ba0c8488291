/*
 * Shows a full-width popup below the status bar that explains why a group of permissions is being
 * requested. The caller passes the requested permission names to updateExplainText, which fills
 * the title and message for the first matching group, and then calls show to place the popup at
 * the top of the hosting Activity. The text only changes in updateExplainText, so call it before
 * show.
 */
package com.galmeto.kkcommon.util.permission

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.galmeto.kkcommon.R
import com.galmeto.kkcommon.util.ResourceUtil
import java.util.Collections

/**
 * The layout is inflated with no parent; the popup matches the parent's width and wraps its
 * content's height.
 */
class PermissionExplainPop(private val context: Context) :
    PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.permission_explain_pop, null, false),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {

    /**
     * The non-null assertion makes construction throw if the layout lacks this id.
     */
    private val titleView: TextView = contentView.findViewById<TextView>(R.id.explain_title)!!
    private val messageView: TextView = contentView.findViewById<TextView>(R.id.explain_message)!!

    init {
        animationStyle = R.style.permission_explain_anim
    }

    fun updateExplainText(permissions: Array<out String>) {
        // Groups are checked in order (camera, storage, microphone), and only the first match is
        // used. If camera and microphone are both requested, the camera text wins. If no
        // permission belongs to any group, or the array is empty, neither view is touched, so
        // earlier text stays.
        when {
            // disjoint is true when the lists share no element, so the negation means at least one
            // requested permission is in the group.
            !Collections.disjoint(
                permissions.toMutableList(),
                Permission.Group.CAMERA.toMutableList()
            ) -> {
                // The group's display name is inserted into the shared title format string.
                titleView.text = ResourceUtil.getFormattedString(
                    R.string.permission_title_format,
                    ResourceUtil.getStringById(R.string.permission_camera)
                )
                messageView.text = ResourceUtil.getStringById(R.string.permission_camera_explain)
            }
            !Collections.disjoint(
                permissions.toMutableList(),
                Permission.Group.STORAGE.toMutableList()
            ) -> {
                titleView.text = ResourceUtil.getFormattedString(
                    R.string.permission_title_format,
                    ResourceUtil.getStringById(R.string.permission_storage)
                )
                messageView.text = ResourceUtil.getStringById(R.string.permission_storage_explain)
            }
            !Collections.disjoint(
                permissions.toMutableList(),
                Permission.Group.MICROPHONE.toMutableList()
            ) -> {
                titleView.text = ResourceUtil.getFormattedString(
                    R.string.permission_title_format,
                    ResourceUtil.getStringById(R.string.permission_microphone)
                )
                messageView.text =
                    ResourceUtil.getStringById(R.string.permission_microphone_explain)
            }
        }
    }

    // 在Activity中showAtLocation
    fun show() {
        // Any other context makes show do nothing, because the popup needs an Activity window's
        // decor view as its anchor.
        if (context is Activity) {
            // The status bar height is used as the y offset, so the popup sits just under the
            // status bar instead of behind it.
            showAtLocation(
                context.window.decorView,
                Gravity.TOP,
                0,
                ImmersionBar.getStatusBarHeight(context)
            )
        }
    }
}
