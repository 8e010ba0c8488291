/*
 * Binds TaskInfo items into task card rows that show the task name, a status icon, the award
 * description with a leading reward icon, and an optional square picture. The action view is
 * registered as a child click target, so taps on it reach the adapter's child click listener
 * rather than the item click. convert asks getTaskIconRes for the status icon on every bind.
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
import com.galmeto.studio.databinding.KkItemTaskCardBinding

class FriendsTaskCardAdapter : BaseQuickAdapter<TaskInfo, BaseViewHolder>(R.layout.kk_item_task_card) {
    init {
        addChildClickViewIds(
            R.id.action
        )
    }

    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        val viewBinding = KkItemTaskCardBinding.bind(holder.itemView)
        viewBinding.secondText.text = item.taskName
        viewBinding.secondImage.setImageResource(getTaskIconRes(item.isCompleted, item.alreadyGetAward))
        viewBinding.firstText.text = item.taskAwardDesc
        // The reward icon depends on the current user's isMakeFriendUser flag, which is read again
        // on each bind.
        val drawable =
            if (CommonSetting.getInstance().userProfile.isMakeFriendUser) ContextCompat.getDrawable(
                context,
                R.drawable.kk_icon_gouliang_sm
            ) else ContextCompat.getDrawable(context, R.drawable.kk_icon_gold_sm)
        viewBinding.firstText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // A null iconUrl skips the load, so firstImage is left untouched.
        item.iconUrl?.let {
            GlideUtil.loadSquare(
                context,
                Util.dpToPxDensity(46f),
                it,
                viewBinding.firstImage
            )
        }
    }

    /**
     * Completion is checked first, so an unfinished task always gets the red icon whatever
     * awardType holds; for example, isCompleted true with awardType 0 gives
     * kk_icon_task_incomplete.
     */
    fun getTaskIconRes(isCompleted:Boolean, awardType:Int): Int {
        return if (isCompleted) {
            if (awardType == 1) {
                R.drawable.kk_icon_task_complete
            } else {
                R.drawable.kk_icon_task_incomplete
            }
        }else {
            R.drawable.kk_icon_task_red
        }
    }
}
