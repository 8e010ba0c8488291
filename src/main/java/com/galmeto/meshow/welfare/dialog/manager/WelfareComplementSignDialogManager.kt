/*
 * Shows the make-up sign-in confirmation. onContentCreated fills the cost text from signModel and
 * the current balance from CommonSetting. The confirm button hands signData back through CallBack
 * and then dismisses the pop, so the manager only reads the objects it is given and leaves acting
 * on the choice to the callback owner.
 */
package com.galmeto.meshow.welfare.dialog.manager

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.dialog.IWelfareDialogManager
import com.galmeto.meshow.welfare.model.SignData
import com.galmeto.meshow.welfare.model.SignModel

class WelfareComplementSignDialogManager(private val context: Context?, private val stack: RoomPopStack?, private val signData: SignData?, private val signModel: SignModel?, private val callBack: CallBack?) : IWelfareDialogManager {

    /**
     * upDate fixed money num
     */
    override fun onContentCreated(contentView: View) {
        contentView.findViewById<TextView>(R.id.tv_content)?.run {
            // A null signModel passes null as the format argument instead of skipping the update.
            text = ResourceUtil.getFormattedString(R.string.complement_sign_cost, signModel?.reissueSignUpShowMoney)
        }

        contentView.findViewById<TextView>(R.id.tv_left)?.setOnClickListener {
            // The callback runs before dismissCurrent and receives signData even when it is null.
            callBack?.onSignSelected(signData)
            stack?.dismissCurrent()
        }

        contentView.findViewById<TextView>(R.id.tv_tip)?.run {
            text = ResourceUtil.getFormattedString(R.string.current_balance, Util.formatNumberLocale(CommonSetting.getInstance().money))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_welfare_complement_sign
    }

    /**
     * This is a single-method interface, so callers can pass a Kotlin lambda.
     */
    fun interface CallBack {
        fun onSignSelected(data: SignData?)
    }
}
