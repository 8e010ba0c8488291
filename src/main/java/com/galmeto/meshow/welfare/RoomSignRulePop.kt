/*
 * Shows the sign-in rules layout as a full-size modal entry in a room pop stack. Tapping the close
 * icon dismisses the stack's current entry. The layout is inflated again on each getView call, and
 * both the context and the stack may be null.
 */
package com.galmeto.meshow.welfare

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galmeto.kkbasiclib.pop.PopableChecks
import com.galmeto.kkbasiclib.pop.RoomPopable
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.meshow.room.R

class RoomSignRulePop(
    context: Context?,
    popStack: RoomPopStack?
) : RoomPopable {

    private var context: Context? = context
    private var popStack: RoomPopStack? = popStack

    override fun isFullScreen(): Boolean {
        return PopableChecks.isPopable(this)
    }

    override fun isShowing2(): Boolean {
        return PopableChecks.isDismissable(this)
    }

    override fun getIcon(): Drawable? {
        return KKCommonApplication.getInstance().resources.getDrawable(R.color.welfare_pop_bg)
    }

    override fun getTag(): String {
        return ""
    }

    override fun getPriority(): Int = 0

    private fun onCloseClick(v: View?) {
        // Dismisses whatever entry is current on the stack, which is this pop only while it is on
        // top; does nothing when no stack was given.
        popStack?.dismissCurrent()
    }

    override fun getView(): View {
        // Inflating with a null parent means the layout params declared on the XML root are not
        // applied to the returned view.
        val root = LayoutInflater.from(context).inflate(R.layout.welfare_sign_rule_pop, null)
        root.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClick(it)
        }
        return root
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getGravity(): Int = 0

    override fun getOffsetX(): Int = 0

    override fun isModal(): Boolean = true

    override fun release() {

    }
}
