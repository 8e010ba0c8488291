/*
 * Shows a reward summary. onContentCreated inflates one item row per TaskAward into fl_awards and
 * picks each row's icon and caption by propType. It then sets the button and tip text. Whether any
 * award has propType 4 is computed once, and that result switches both the button and the tip to
 * their prop-4 strings. The button only dismisses the current pop.
 */
package com.galmeto.meshow.welfare.dialog.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.room.gift.GiftDataManager
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.dialog.IWelfareDialogManager
import com.galmeto.meshow.welfare.model.TaskAward

class WelfareCongratulateDialogManager(private val context: Context?,
                                       private val stack: RoomPopStack?,
                                       private val awards: ArrayList<TaskAward>) : IWelfareDialogManager {

    /**
     * This is true if at least one award has propType 4. An empty list gives false, so the default
     * OK text and tip are used.
     */
    private fun containsType4Award(): Boolean = awards.any { it.propType == 4 }

    override fun getLayoutId(): Int {
        return R.layout.dialog_welfare_congratulate
    }

    override fun onContentCreated(contentView: View) {
        val flAwards = contentView.findViewById<ViewGroup>(R.id.fl_awards)
        // Clears earlier rows so that creating the content again does not stack duplicate items.
        flAwards.removeAllViews()
        val containsType4Award = containsType4Award()
        awards.forEach {
            // The row is inflated with attachToRoot false so the container's layout params apply.
            // It is added explicitly at the end of the loop.
            val item = LayoutInflater.from(context).inflate(R.layout.item_welfare_congratulate_award, flAwards, false)
            val ivAward = item.findViewById<ImageView>(R.id.iv_award)
            val tvAwardDesc = item.findViewById<TextView>(R.id.tv_award_desc)
            // Types 0 and 1 use bundled icons and names, and type 2 loads the icon from the
            // award's own URL. Type 4 shows only the award name with a fixed icon. Any other type
            // is treated as a gift id.
            when (it.propType) {
                0, 1 -> {
                    ivAward.setImageResource(if (it.propType == 0) R.drawable.award_prop0_icon else R.drawable.award_prop1_icon)
                    // The caption is the name plus the count. For example, a propType 1 award with
                    // count 3 formats award_prop1_name with "3".
                    tvAwardDesc.text = ResourceUtil.getFormattedString(R.string.award_name_count, ResourceUtil.getStringById(if (it.propType == 0) R.string.award_prop0_name else R.string.award_prop1_name), it.count.toString())
                }
                2 -> {
                    Glide.with(KKCommonApplication.getInstance()).asBitmap().load(it.awardIcon).error(R.drawable.award_placeholder).placeholder(R.drawable.award_placeholder).into(ivAward)
                    tvAwardDesc.text = ResourceUtil.getFormattedString(R.string.award_name_count, it.awardName, it.count.toString())
                }
                4 -> {
                    tvAwardDesc.text = it.awardName
                    ivAward.setImageResource(R.drawable.award_prop4_icon)
                }
                else -> {
                    val gift = GiftDataManager.getInstance().findGift(it.propId.toInt())
                    // If no gift matches propId, the row is still added but keeps the layout's
                    // default icon and text.
                    if (gift != null) {
                        Glide.with(KKCommonApplication.getInstance()).asBitmap().load(GiftDataManager.getInstance().getGiftIconUrlById(gift.id)).error(R.drawable.award_placeholder).placeholder(R.drawable.award_placeholder).into(ivAward)
                        tvAwardDesc.text = ResourceUtil.getFormattedString(R.string.award_name_count, gift.name, it.count.toString())
                    }
                }
            }
            flAwards.addView(item)
        }

        val tvLeft = contentView.findViewById<TextView>(R.id.tv_left)
        tvLeft?.text = ResourceUtil.getStringById(if (containsType4Award) R.string.congratulate_prop4_left else R.string.btn_ok)
        tvLeft?.setOnClickListener {
            stack?.dismissCurrent()
        }
        contentView.findViewById<TextView>(R.id.tv_tip)?.text = ResourceUtil.getStringById(if (containsType4Award) R.string.congratulate_prop4_tip else R.string.congratulate_tip)
    }
}
