/*
 * Binds dress-up prop items to list rows. Each row gets a background from the adapter-wide
 * selected flag, a title chosen from propType, and an icon shown either in a WearAvatarView or in
 * a plain ImageView. Rows are recycled, so convert clears the wear view before choosing which icon
 * view to show.
 */
package com.galmeto.meshow.room.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.widget.WearAvatarView
import com.galmeto.meshow.room.R
import com.galmeto.meshow.struct.UserDressUpPropInfo

/**
 * selected is fixed per adapter instance, so every row gets the same background, not one per item.
 */
class PropDressUpAdapter(private var selected: Boolean = false) :
    BaseQuickAdapter<UserDressUpPropInfo, BaseViewHolder>(R.layout.item_prop_dress_up) {

    override fun convert(holder: BaseViewHolder, item: UserDressUpPropInfo) {
        holder.setBackgroundResource(
            R.id.prop_item_root,
            if (selected) R.drawable.prop_dress_up_item_bg_selected else R.drawable.prop_dress_up_item_bg
        )
            .setText(
                R.id.prop_title,
                when (item.propType) {
                    // Known propType codes map to fixed string resources; any other code, for
                    // example 7, falls back to the item's own propName.
                    2 -> ResourceUtil.getStringById(R.string.kk_props_item_title_car)
                    3 -> ResourceUtil.getStringById(R.string.kk_props_item_title_order_of_nobility)
                    4 -> ResourceUtil.getStringById(R.string.kk_namecard_medal)
                    8 -> ResourceUtil.getStringById(R.string.kk_props_item_title_avatar_frame)
                    9 -> ResourceUtil.getStringById(R.string.kk_props_item_title_bubble)
                    101 -> ResourceUtil.getStringById(R.string.kk_props_item_title_gift_stream)
                    103 -> ResourceUtil.getStringById(R.string.kk_props_item_title_honorary_status)
                    104 -> ResourceUtil.getStringById(R.string.kk_car_in)
                    105 -> ResourceUtil.getStringById(R.string.kk_props_item_title_information_card)
                    else -> item.propName
                }
            )


        val view = holder.getView<WearAvatarView>(R.id.prop_wear_avatar)
        // Clearing and resetting run on every bind, even when the plain icon will be shown, so a
        // recycled row does not keep the previous item's wear image.
        view.avatarView.setImageResource(0)
        view.reset()
         // A positive imgType selects the wear view and is passed on to setWear; zero or a
         // negative value hides it and loads propIcon into the plain ImageView instead.
         if (item.imgType > 0) {
             holder.setGone(R.id.prop_icon, true).setGone(R.id.prop_wear_avatar, false)
                 .getView<WearAvatarView>(R.id.prop_wear_avatar)
                 .setWear(item.imgType, item.propIcon)
         } else {
             val imageView = holder.setGone(R.id.prop_icon, false).setGone(R.id.prop_wear_avatar, true)
                 .getView<ImageView>(R.id.prop_icon)
             GlideUtil.loadIfNotEmpty(item.propIcon, imageView)
         }
    }
}
