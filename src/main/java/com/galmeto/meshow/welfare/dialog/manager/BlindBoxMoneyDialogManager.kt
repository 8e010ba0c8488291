/*
 * Shows the blind-box money dialog. Its only wired control is tv_left, which dismisses the current
 * pop, passes the tapped view to clickListener and records an action event.
 */
package com.galmeto.meshow.welfare.dialog.manager

import android.view.View
import android.widget.TextView
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.util.MeshowUtilActionEvent
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.dialog.IWelfareDialogManager

class BlindBoxMoneyDialogManager : IWelfareDialogManager {

    private var stack: RoomPopStack? = null
    private var clickListener: View.OnClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_blind_box_money
    }

    override fun onContentCreated(contentView: View) {
        contentView.findViewById<TextView>(R.id.tv_left)?.setOnClickListener {
            // Dismissal comes before the listener here, which is the reverse of the order in the
            // compose dialog.
            stack?.dismissCurrent()
            clickListener?.onClick(it)
            MeshowUtilActionEvent.insertFilteredParams("743", "74301")
        }
    }
}
