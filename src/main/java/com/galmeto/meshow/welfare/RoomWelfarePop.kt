/*
 * Presents a WelfareUIManager as a modal pop that is full width and 496 dp tall, using the
 * manager's root view as its content. The manager is built once from the context, stack, amount,
 * anchor flag and click listener. Releasing the pop releases the window base first and then the
 * manager.
 */
package com.galmeto.meshow.welfare

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.pop.RoomPopableWithWindow
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R

class RoomWelfarePop(
    context: Context?,
    popStack: RoomPopStack?,
    money: Long,
    isAnchor: Boolean,
    clickListener: WelfareManager.OnClickListener?
) : RoomPopableWithWindow() {

    /**
     * Created eagerly at construction, so the manager already exists when getView is first called.
     */
    private var uiManager: WelfareUIManager =
        WelfareUIManager(context, popStack, money, isAnchor, clickListener)

    override fun getIcon(): Drawable? {
        return KKCommonApplication.getInstance().resources.getDrawable(R.color.welfare_pop_bg)
    }

    override fun getTag(): String {
        return ""
    }

    override fun getPriority(): Int = 0

    override fun getView(): View {
        return uiManager.rootView
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Converts the fixed 496 dp height to pixels for the current screen density.
     */
    override fun getHeight(): Int = Util.dpToPxDensity(496f)

    override fun getGravity(): Int = 0

    override fun getOffsetX(): Int = R.style.welfare_pop_style

    override fun isModal(): Boolean = true

    override fun release() {
        super.release()
        uiManager.release()
    }
}
