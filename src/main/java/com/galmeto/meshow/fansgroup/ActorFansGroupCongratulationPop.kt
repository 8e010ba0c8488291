/*
 * Shows a pop in the room pop stack that fills the width and is 341 dp tall; its layout is
 * inflated again on each getView call. The constructor stores the context and the RoomPopStack.
 * The close button's listener calls dismissCurrent on that stack. The pop is non-modal, with
 * priority 0 and an empty tag, and its icon is a transparent colour drawable.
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
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R

/**
 * Description: 主播加粉丝团完成弹窗
 */
class ActorFansGroupCongratulationPop : RoomPopable {
    /**
     * Used by getView and getIcon; the constructor assigns it.
     */
    private lateinit var context: Context
    /**
     * The close button dismisses the pop through it; the constructor assigns it.
     */
    private lateinit var popStack: RoomPopStack

    constructor(context: Context, popStack: RoomPopStack) {
        this.context = context
        this.popStack = popStack
    }

    override fun isFullScreen(): Boolean {
        return PopableChecks.isPopable(this)
    }

    override fun getPriority(): Int {
        return 0
    }

    override fun isShowing2(): Boolean {
        return PopableChecks.isDismissable(this)
    }

    override fun getTag(): String {
        return ""
    }

    override fun isModal(): Boolean {
        return false
    }

    override fun getView(): View {
        // Inflating with a null parent means the root view's layout params from the XML are not
        // applied. Each call also attaches a new close listener to a new view.
        val view = LayoutInflater.from(context).inflate(R.layout.actor_fans_group_congratulation_pop, null)
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            onCloseClicked(it)
        }
        return view
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        // The height is turned from 341 dp into pixels by Util.dpToPxDensity on every call, so it
        // follows the current density.
        return Util.dpToPxDensity(341f)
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
        // The pop closes through the stack stored by the constructor rather than through its own
        // view. The clicked view is not used.
        popStack.dismissCurrent()
    }

    override fun getIcon(): Drawable {
        // Loads a colour resource as a drawable, which gives a transparent icon.
        return context.resources.getDrawable(R.color.transparent)
    }
}
