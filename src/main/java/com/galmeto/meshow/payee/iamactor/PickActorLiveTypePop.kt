/*
 * Inflates a picker that offers one live type plus a cancel button, and reports the pick through a
 * Listener. getView must run before setLiveTypes, because initViews assigns the lateinit views
 * that setLiveTypes touches; calling setLiveTypes first throws
 * UninitializedPropertyAccessException. Cancel dismisses the current entry of the RoomPopStack,
 * while picking a type only notifies the listener and does not close the pop.
 */
package com.galmeto.meshow.payee.iamactor

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmeto.kkbasiclib.pop.PopableChecks
import com.galmeto.kkbasiclib.pop.RoomPopable
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.util.setViewGone
import com.galmeto.meshow.room.R

class PickActorLiveTypePop(
    private var context: Context?,
    private var stack: RoomPopStack?,
    private var listener: Listener?
) : RoomPopable {

    private lateinit var normalRoom: View
    private lateinit var cancel: View

    override fun getView(): View {
        // Each call inflates a fresh view with no parent and rebinds the lateinit fields to it, so
        // only the most recently returned view is affected by later calls to setLiveTypes.
        return LayoutInflater.from(context).inflate(R.layout.pick_actor_live_type_layout, null).also {
            initViews(it)
        }
    }

    fun initViews(view: View) {
        with(view) {
            normalRoom = findViewById(R.id.normal_room)
            cancel = findViewById(R.id.btn_cancel)

            normalRoom.setOnClickListener(::onNormalRoomClick)
            cancel.setOnClickListener(::onCancelClick)
        }
    }

    fun setLiveTypes(liveTypes: List<Int>) {
        // setViewGone gets true when 29 is absent; for example, an empty list passes true and [29,
        // 5] passes false.
        normalRoom.setViewGone(liveTypes.contains(29).not())
    }

    private fun onNormalRoomClick(view: View) {
        // Reports the same constant that setLiveTypes checks for; a null listener makes the tap do
        // nothing.
        listener?.onLiveTypeSelected(29)
    }

    private fun onCancelClick(view: View) {
        // With a null stack, cancel does nothing.
        stack?.dismissCurrent()
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface Listener {
        fun onLiveTypeSelected(result: Int)
    }

    override fun getGravity(): Int = 0

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getPriority(): Int = 0

    override fun getOffsetX(): Int = R.style.actor_live_type_pop_anim

    override fun getTag(): String = ""

    override fun isFullScreen(): Boolean = PopableChecks.isPopable(this)

    override fun isModal(): Boolean = true

    override fun getIcon(): Drawable? = context?.resources?.getDrawable(android.R.color.transparent)

    override fun isShowing2(): Boolean = PopableChecks.isDismissable(this)

    override fun release() = Unit
}
