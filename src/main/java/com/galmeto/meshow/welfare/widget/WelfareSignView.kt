/*
 * Shows a seven-day sign-in row built from seven fixed day slots inflated from the layout.
 * bindSignModel fills the slots from a SignModel and records today's entry in todaySignData. Each
 * slot picks its label, color and click handler from whether its day is today, in the future or in
 * the past, and whether it is completed. Taps are forwarded to listener, either as a make-up sign
 * for a missed past day or as a claim of the extra seventh-day award.
 */
package com.galmeto.meshow.welfare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.model.SignData
import com.galmeto.meshow.welfare.model.SignModel

class WelfareSignView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var nodeContainer: ViewGroup

    /**
     * Exactly seven holders, for day_1 to day_7 at indexes 0 to 6; signList must hold at most
     * seven entries, because bindSignModel indexes this array by list position.
     */
    val nodes: Array<ItemViewHolder>

    /**
     * Read only when a button is tapped, so it can be set before or after binding.
     */
    var listener: WelfareUIManager.WelfareListener? = null

    /**
     * Kept so that make-up clicks can pass the whole model to the listener along with that day's
     * data.
     */
    var signModel: SignModel? = null

    /**
     * Not cleared on rebind, so if the new list has no entry for today, the previous value
     * remains.
     */
    var todaySignData: SignData? = null

    init {
        inflate(context, R.layout.welfare_sign_view, this)
        nodeContainer = findViewById(R.id.node_container)
        nodes = arrayOf(
            ItemViewHolder(nodeContainer.findViewById(R.id.day_1)),
            ItemViewHolder(nodeContainer.findViewById(R.id.day_2)),
            ItemViewHolder(nodeContainer.findViewById(R.id.day_3)),
            ItemViewHolder(nodeContainer.findViewById(R.id.day_4)),
            ItemViewHolder(nodeContainer.findViewById(R.id.day_5)),
            ItemViewHolder(nodeContainer.findViewById(R.id.day_6)),
            ItemViewHolder(nodeContainer.findViewById(R.id.day_7))
        )
    }

    fun bindSignModel(signModel: SignModel) {
        this.signModel = signModel
        val list: ArrayList<SignData>? = signModel.signList

        // 绑定每日具体的数据和触发内容
        if (null != list) {
            // A null signList leaves every slot showing its previous content.
            for (i in 0 until list.size) {
                // sevenDaysSignUpAwardGet equal to 0 becomes sevenDaysAwardGet = true, which, when
                // the seventh slot is completed, shows the extra-award button.
                nodes[i].bind(list[i], i, signModel.sevenDaysSignUpAwardGet == 0, signModel.continuousSingUpSix)
                // If several entries are marked as today, the last one wins.
                if (list[i].isToday) {
                    todaySignData = list[i]
                }
            }
        }
    }

    /**
     * An inner class, so its click handlers read the view's listener and signModel at the moment
     * of the tap.
     */
    inner class ItemViewHolder(private var itemView: View) {

        private val icon = itemView.findViewById<ImageView>(R.id.img_sign_icon)

        private val descText = itemView.findViewById<TextView>(R.id.txt_sign_desc)

        private val actionText = itemView.findViewById<TextView>(R.id.txt_sign_action)

        fun bind(signData: SignData, position: Int, sevenDaysAwardGet: Boolean, continuousSignUpSix: Boolean) {

            // Writes the flag into the shared SignData object itself, so anything else holding
            // that object sees the change.
            signData.continuousSingUpSix = continuousSignUpSix

            itemView.isSelected = signData.isCompleted

            descText.text = signData.taskAwardDesc

            GlideUtil.loadImage(icon, signData.iconUrl)

            // init
            actionText.setBackgroundResource(0)
            // Slots are rebound with new data, so every state changed below is reset first;
            // otherwise faded text or an enabled make-up button would carry over from the last
            // bind.
            descText.alpha = 1f
            actionText.setTextColor(Util.getColorById(R.color.sign_action_normal))
            actionText.setOnClickListener(null)
            actionText.isEnabled = false

            // Today and past days show either the completed label or an action label; future days
            // show getTargetDay's text for their signDay. For example, a past day that is not
            // completed gets an enabled make-up button.
            actionText.text = when {
                signData.isToday -> {
                    if (signData.isCompleted) {
                        descText.alpha = 0.4f
                        ResourceUtil.getStringById(R.string.sign_completed)
                    } else {
                        actionText.setTextColor(Util.getColorById(R.color.sign_action_today))
                        ResourceUtil.getStringById(R.string.sign_today)
                    }
                }
                signData.isFuture -> {
                    signData.getTargetDay(signData.signDay)
                }
                else -> {
                    // past day
                    if (signData.isCompleted) {
                        descText.alpha = 0.4f
                        ResourceUtil.getStringById(R.string.sign_completed)
                    } else {
                        actionText.setTextColor(Util.getColorById(R.color.sign_action_enabled))
                        actionText.setBackgroundResource(R.drawable.bg_sign_action)
                        actionText.isEnabled = true
                        actionText.setOnClickListener {
                            listener?.onComplementSignClick(signData, signModel)
                        }
                        ResourceUtil.getStringById(R.string.sign_make_up)
                    }
                }
            }

            // 第七天已签到且额外奖励未领取时显示领取按钮
            if (sevenDaysAwardGet && position == 6 && signData.isCompleted) {
                // Runs after the when block and overrides its result. For example, on the
                // completed seventh slot (position 6) with sevenDaysAwardGet true, the completed
                // label is replaced by an enabled extra-award button.
                actionText.setTextColor(Util.getColorById(R.color.sign_action_enabled))
                actionText.setBackgroundResource(R.drawable.bg_sign_action)
                actionText.isEnabled = true
                actionText.setOnClickListener { listener?.onExtraAwardClick(signData.taskCategory) }
                actionText.text = ResourceUtil.getStringById(R.string.sign_extra_award)
            }
        }

    }

}
