/*
 * Binds FriendsHomePageBean profiles into rows of a list that pages through LoadMoreModule. Each
 * row shows the avatar, nickname, height, introduction, trade, age with a gender icon, city name
 * and two verification badges. Taps on cover_image are registered as child clicks. The visibility
 * of separators and badges is recomputed from the bean on each bind, so recycled rows do not keep
 * earlier states.
 */
package com.galmeto.meshow.main.makefriends.homepage

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.util.setViewGone
import com.galmeto.meshow.main.makefriends.bean.FriendsHomePageBean
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkItemFriendVideoBinding

class MakeFriendVideoAdapter :
    BaseQuickAdapter<FriendsHomePageBean, BaseViewHolder>(R.layout.kk_item_friend_video),
    LoadMoreModule {
    init {
        addChildClickViewIds(
            R.id.cover_image
        )
    }

    override fun convert(holder: BaseViewHolder, item: FriendsHomePageBean) {
        val viewBinding = KkItemFriendVideoBinding.bind(holder.itemView)

        // Gender 0 gives the male icon and 1 the female icon; any other value gives no icon, which
        // is drawn left of nameText further down.
        val drawable = when (item.gender) {
            0 -> {
                ContextCompat.getDrawable(context, R.drawable.kk_icon_male_white)
            }
            1 -> {
                ContextCompat.getDrawable(context, R.drawable.kk_icon_female_white)
            }
            else -> {
                null
            }

        }
        GlideUtil.loadOrPlaceholder(item.gender, item.portrait, viewBinding.avatarImage)
        viewBinding.durationText.text = item.nickname
        viewBinding.timeText.text = item.height
        viewBinding.statusText.text = item.introduce
        // A trade equal to the kk_no_cooperation string is shown as blank text.
        viewBinding.viewCountText.text =
            if (item.trade == context.getString(R.string.kk_no_cooperation)) {
                null
            } else {
                item.trade
            }

        val city = item.city
        val gender = item.gender
        val age = item.age
        // && binds tighter than ||, so the separator hides when city <= 0 or when gender is 2 with
        // age <= 0; city 5, gender 2, age 0 hides it, while city 5, gender 0, age 0 shows it.
        viewBinding.separatorTop.setViewGone(city <= 0 || gender == 2 && age <= 0)

        // Hidden in exactly the cases where viewCountText was left blank above.
        viewBinding.separatorBottom.setViewGone(
            item.trade == null || item.trade == context.getString(R.string.kk_no_cooperation)
        )
        viewBinding.separatorMiddle.setViewGone(item.height == null)
        // Each badge shows only when its status equals 2.
        viewBinding.badgeImage.setViewGone(
            item.realNameStatus != 2
        )
        viewBinding.previewImage.setViewGone(item.realCertificateStatus != 2)
        // An age of 0 or below shows empty text instead of a number.
        viewBinding.nameText.text = if (item.age > 0) "${item.age}" else ""
        // The numeric city value is turned into a display name by Util.getCityNameFromFile.
        viewBinding.titleText.text = Util.getCityNameFromFile(context, item.city)
        viewBinding.nameText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

    }


}
