/*
 * Binds room nodes in the current hour's rank list. Each row shows the avatar, decoded at 45dp
 * with a gender icon on error, the room name, a live tag and a rank number taken from the adapter
 * position. It also shows the amount, with a trailing unit character drawn smaller than the
 * digits.
 */
package com.galmeto.meshow.room.rank.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkbasiclib.struct.RoomNode
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R

class NowHourRankItemAdapter : BaseQuickAdapter<RoomNode, BaseViewHolder>(R.layout.item_now_hour_rank) {
    override fun convert(holder: BaseViewHolder, node: RoomNode) {
        val defLogoRid: Int = ResourceUtil.getGenderIconRes(node.sex)
        Glide.with(KKCommonApplication.getInstance()).asBitmap().load(node.avatar)
            .override(Util.dpToPx(context, 45f), Util.dpToPx(context, 45f))
            .error(defLogoRid)
            .into(holder.getView<View>(R.id.room_avatar) as ImageView)
        holder.setText(R.id.room_name, node.roomName)
        // Any nonzero playState shows the live tag.
        holder.setVisible(R.id.living_tag, node.playState != 0)
        // The number shown is the adapter position plus 4, so the first row reads 5; values above
        // 99 drop from 22sp to 20sp so that three digits fit.
        var itemPosition = getItemPosition(node) + 4
        holder.setText(
            R.id.rank_num,
            if (itemPosition <= 0) "- -" else "$itemPosition"
        )
            .getView<TextView>(R.id.rank_num).textSize =
            if (itemPosition > 99) 20f else 22f
        holder.setVisible(R.id.rank_amount, true)
        // If the formatted amount contains 万 or 亿, tail becomes 1 and the last character is sized
        // 10dp, while the rest stays 14dp. For example, "12.5万" has length 5, so it gets 14dp over
        // 0..4 and 10dp over 4..5. Without a unit, the whole string is 14dp.
        var amountStr: String = Util.formatAmount(node.amount)
        var tail = 0
        val containsW: Boolean = amountStr.contains("万")
        val containsY: Boolean = amountStr.contains("亿")
        if (containsW || containsY) tail = 1
        val length: Int = amountStr.length
        val spannableString = SpannableString(amountStr)
        spannableString.setSpan(AbsoluteSizeSpan(14, true), 0, length - tail,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        if (tail>0) spannableString.setSpan(AbsoluteSizeSpan(10, true), length - tail, length,
              Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        holder.setText(R.id.rank_amount, spannableString)
    }
}
