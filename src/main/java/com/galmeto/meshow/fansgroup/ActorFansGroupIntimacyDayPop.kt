/*
 * Full-screen modal pop for the room pop stack, with its layout inflated on each getView call. A
 * close button and an outside area both dismiss the current pop, and the content area gets a null
 * click listener. popStack is nullable, and both handlers call it with ?., so they do nothing
 * while it is null. The icon is the kk_4d000000 colour resource loaded as a drawable.
 */
package com.galmeto.meshow.fansgroup

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galmeto.kkbasiclib.pop.PopableChecks
import com.galmeto.kkbasiclib.pop.RoomPopable
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.meshow.room.R

/**
 * Description: 主播粉丝团亲密值每日弹窗
 */
class ActorFansGroupIntimacyDayPop : RoomPopable {

    private lateinit var context: Context
    /**
     * Nullable, unlike the congratulation pop's stack. The ?. calls below skip the dismissal while
     * it is null.
     */
    private var popStack: RoomPopStack? = null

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

    override fun getTag(): String {
        return ""
    }

    override fun getView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.actor_fans_group_intimacy_day_pop, null)
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            onCloseClicked(it)
        }
        // 屏蔽内容区域的点击事件
        view.findViewById<View>(R.id.content_view).setOnClickListener(null)
        // On Android, setOnClickListener(null) on content_view still marks it clickable. Taps on
        // it are consumed there, and only taps landing on outside_view itself dismiss.
        view.findViewById<View>(R.id.outside_view).setOnClickListener {
            onDismissClicked(it)
        }
        return view
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return 0
    }

    override fun getOffsetX(): Int {
        return 0
    }

    override fun release() {

    }

    private fun onCloseClicked(view: View) {
        popStack?.dismissCurrent()
    }

    private fun onDismissClicked(view: View) {
        // Does the same as onCloseClicked, but for taps on outside_view.
        popStack?.dismissCurrent()
    }

    override fun getIcon(): Drawable {
        return context.resources.getDrawable(R.color.kk_4d000000)
    }
}
