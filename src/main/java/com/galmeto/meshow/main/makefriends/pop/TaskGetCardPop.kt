/*
 * Center popup that shows the first reward of a completed task as a card image with a count line,
 * then closes itself after a fixed delay. onCreate binds the layout and schedules the dismiss. It
 * then fills both views from the first entry of completeTask.awards, and any further entries are
 * not shown.
 */
package com.galmeto.meshow.main.makefriends.pop

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.meshow.main.makefriends.bean.CompleteTaskBean
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkPopFriendCardGetBinding

/**
 * 任务奖励弹窗
 */
class TaskGetCardPop(context: Context, private val completeTask: CompleteTaskBean) : CenterPopupView(context) {

    var binding: KkPopFriendCardGetBinding? = null

    /**
     * Picks the auto-close delay: 1500 ms when true and 2000 ms otherwise.
     */
    private val quickClose = false

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        if (popupImplView == null) {
            return
        }
        binding = KkPopFriendCardGetBinding.bind(popupImplView)
        binding?.apply {
            // The dismiss is scheduled before the awards check. A null or empty awards list
            // therefore still closes the popup, with the views left at their layout defaults.
            textView.postDelayed({
                dismiss()
            }, if (quickClose) {
                1500L
            } else {
                2000L
            })

            val rewards = completeTask.awards
            if (rewards.isNullOrEmpty()) return
            // Only propType 5 selects the experience-card image. Type 6 and every other type show
            // the no-play image.
            imageView.setImageResource(if (rewards[0].propType == 5) {
                R.drawable.kk_img_friends_card_experience
            } else {
                R.drawable.kk_img_friends_card_noplay
            })
            // Types 5 and 6 format the reward count into their own string, and any other type
            // leaves the text empty.
            textView.text = when (rewards[0].propType) {
                5 -> {
                    context.getString(R.string.kk_friend_experience_card_counts_tips, rewards[0].count)
                }

                6 -> {
                    context.getString(R.string.kk_friend_no_play_card_counts_tips, rewards[0].count)
                }

                else -> {
                    ""
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.kk_pop_friend_card_get
    }
}
