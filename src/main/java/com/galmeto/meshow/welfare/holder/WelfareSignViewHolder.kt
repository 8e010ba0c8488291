/*
 * Fills the daily sign-in card from a SignModel. It shows the consecutive-day count, hands the
 * listener and model to WelfareSignView, and then sets the sign button from that view's
 * todaySignData. The button is read only after bindSignModel has received the model, so the order
 * of these calls matters.
 */
package com.galmeto.meshow.welfare.holder

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.model.IWelfare
import com.galmeto.meshow.welfare.model.SignModel
import com.galmeto.meshow.welfare.widget.WelfareSignView

class WelfareSignViewHolder(private var context: Context?, parent: ViewGroup, listener: WelfareUIManager.WelfareListener?)
    : BaseWelfareViewHolder<IWelfare>(LayoutInflater.from(context).inflate(R.layout.welfare_sign_layout, parent, false), listener) {

    private val signDayValueView = itemView.findViewById<TextView>(R.id.welfare_sign_day_value)
    private val signView = itemView.findViewById<WelfareSignView>(R.id.welfare_task_view)
    private val ruleIconView = itemView.findViewById<ImageView>(R.id.welfare_sign_rule)
    private val signButton = itemView.findViewById<TextView>(R.id.welfare_sign)

    override fun bind(data: IWelfare) {
        (data as? SignModel)?.let { signModel ->
            signDayValueView.typeface = Typeface.createFromAsset(context?.assets, "fonts/DIN-Condensed-Bold-2.ttf")
            signDayValueView.text = signModel.continuousSingUp.toString()
            // Set before bindSignModel so that the view already holds the listener while it binds.
            signView.listener = listener
            signView.bindSignModel(signModel)
            ruleIconView.setOnClickListener { listener?.onSignRuleClick() }

            // Only an explicit isCompleted of true counts as signed; a null todaySignData or false
            // shows the sign-now label.
            if (signView.todaySignData?.isCompleted == true) {
                signButton.text = ResourceUtil.getStringById(R.string.welfare_signed)
            } else {
                signButton.text = ResourceUtil.getStringById(R.string.welfare_sign_now)
            }
            // Enabled exactly when the label says sign now, which keeps the state in step with the
            // check above.
            signButton.isEnabled = signView.todaySignData?.isCompleted != true
            // todaySignData is read when the button is tapped, not at bind time, and may be null;
            // the second argument is always false.
            signButton.setOnClickListener { listener?.onSignUpClick(signView.todaySignData, false) }
        }
    }
}
