/*
 * Builds the blind-box compose dialog. Tapping anywhere on the outer dialog layout passes the
 * click to clickListener and then dismisses the current pop through the shared RoomPopStack. The
 * close icon only dismisses.
 */
package com.galmeto.meshow.welfare.dialog.manager

import android.view.View
import android.view.ViewGroup
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.dialog.IWelfareDialogManager

class BlindBoxComposeDialogManager(
    stack: RoomPopStack?,
    clickListener: View.OnClickListener?
) : IWelfareDialogManager {

    private var stack: RoomPopStack? = stack
    private var clickListener: View.OnClickListener? = clickListener

    override fun getLayoutId(): Int {
        return R.layout.dialog_blind_box_compose
    }

    /**
     * The climb starts from the dialog_content view, so the click target depends on how that view
     * is nested in the layout; changing the layout's depth changes which view receives the
     * listener.
     */
    override fun onContentCreated(contentView: View) {
        // The clickable dialog layout is three levels above the content view
        val dialogLayout = ((contentView.findViewById<View>(R.id.dialog_content)?.parent as ViewGroup).parent as ViewGroup).parent as ViewGroup
        // The listener runs before dismissCurrent is called.
        dialogLayout.setOnClickListener {
            clickListener?.onClick(it)
            stack?.dismissCurrent()
        }
        contentView.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            stack?.dismissCurrent()
        }
    }

}
