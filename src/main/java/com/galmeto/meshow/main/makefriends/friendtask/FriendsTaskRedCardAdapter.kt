/*
 * Adapts TaskInfo items into rows of the kk_item_task_red_card layout, with the same binding rules
 * as the plain task card. It fills the task name, a status icon picked by getTaskIconRes, and the
 * award description with a reward icon. It also loads an optional picture. Taps on the action view
 * are routed as child clicks.
 */
package com.galmeto.meshow.main.makefriends.friendtask

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.main.makefriends.bean.TaskInfo
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkItemTaskRedCardBinding

class FriendsTaskRedCardAdapter : BaseQuickAdapter<TaskInfo, BaseViewHolder>(R.layout.kk_item_task_red_card) {
    init {
        addChildClickViewIds(
            R.id.action
        )
    }

    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        val viewBinding = KkItemTaskRedCardBinding.bind(holder.itemView)
        viewBinding.secondText.text = item.taskName
        viewBinding.secondImage.setImageResource(getTaskIconRes(item.isCompleted, item.alreadyGetAward))
        viewBinding.firstText.text = item.taskAwardDesc
        // The user profile's isMakeFriendUser flag picks the reward icon shown left of the award
        // text.
        val drawable =
            if (CommonSetting.getInstance().userProfile.isMakeFriendUser) ContextCompat.getDrawable(
                context,
                R.drawable.kk_icon_gouliang_sm
            ) else ContextCompat.getDrawable(context, R.drawable.kk_icon_gold_sm)
        viewBinding.firstText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        item.iconUrl?.let {
            // The picture is requested at 46dp converted to pixels, and only when iconUrl is
            // non-null.
            GlideUtil.loadSquare(
                context,
                Util.dpToPxDensity(46f),
                it,
                viewBinding.firstImage
            )
        }
    }

    /**
     * The awardType argument receives alreadyGetAward; only the value 1 on a completed task yields
     * the complete icon, and an incomplete task yields the red icon.
     */
    fun getTaskIconRes(isCompleted: Boolean, awardType: Int): Int {
        return if (isCompleted) {
            if (awardType == 1) {
                R.drawable.kk_icon_task_complete
            } else {
                R.drawable.kk_icon_task_incomplete
            }
        } else {
            R.drawable.kk_icon_task_red
        }
    }
}
