/*
 * Small modal pop, 100 by 44 dp, whose layout has one shield_tv view. Tapping that view hands the
 * stored userId to the ItemClickCallback if one is set. It has no tag and no icon, priority 0 and
 * an empty release. userId starts at 0, so the callback receives 0 unless the field holds another
 * id.
 */
package com.galmeto.meshow.fansgroup

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

import com.galmeto.kkbasiclib.pop.PopableChecks
import com.galmeto.kkbasiclib.pop.RoomPopable
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R

/**
 * 屏蔽用户弹窗
 */
class FansGroupItemMorePop : RoomPopable {
    private var userId: Long = 0
    private lateinit var context: Context
    private var callback: ItemClickCallback? = null

    interface ItemClickCallback {
        fun onItemSelected(userId: Long)
    }

    override fun isFullScreen(): Boolean {
        return PopableChecks.isPopable(this)
    }

    override fun getPriority(): Int {
        return 0
    }

    override fun isModal(): Boolean {
        return true
    }

    override fun isShowing2(): Boolean {
        return PopableChecks.isDismissable(this)
    }

    /**
     * Returns null, where the fans group pops above return an empty string.
     */
    override fun getTag(): String? {
        return null
    }

    override fun getView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.kk_fansgroup_shield_window, null)
        view.findViewById<View>(R.id.shield_tv).setOnClickListener { v -> onItemClicked(v) }
        return view
    }

    override fun getWidth(): Int {
        return Util.dpToPxDensity(100f)
    }

    override fun getHeight(): Int {
        return Util.dpToPxDensity(44f)
    }

    override fun getGravity(): Int {
        return 0
    }

    override fun getOffsetX(): Int {
        return 0
    }

    override fun release() {

    }

    private fun onItemClicked(v: View) {
        // The null check comes before the call, so a tap with no callback does nothing. The tap
        // does not dismiss the pop either way.
        if (callback != null) {
            callback!!.onItemSelected(userId)
        }
    }

    override fun getIcon(): Drawable? {
        return null
    }
}
