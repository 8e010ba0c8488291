/*
 * Binds hourly-rank award records to list rows. Each row shows a formatted time, a nickname passed
 * through Util.truncateText with a limit of 7, the amount in a bundled DIN font, an extra marker
 * and an avatar loaded at 32dp with a gender-based placeholder.
 */
package com.galmeto.meshow.room.rank.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.struct.HourRankAwardRecordInfo

class BeforeHourRankHotBoxItemAdapter :
    BaseQuickAdapter<HourRankAwardRecordInfo, BaseViewHolder>(R.layout.item_before_hour_rank_hot_box) {
    override fun convert(holder: BaseViewHolder, item: HourRankAwardRecordInfo) {
        holder.setText(R.id.record_time, Util.formatHourMinute(item.timestamp, true))
            .setText(R.id.record_nickname, Util.truncateText(item.nickname, 7))
            .getView<TextView>(R.id.record_amount).apply {
                text = Util.formatLargeCount(item.amount)
                // createFromAsset runs on every bind, so the font file is loaded again for each
                // row shown.
                typeface = Typeface.createFromAsset(context.assets, "fonts/DIN-Condensed-Bold-2.ttf")
            }
        // Only isExtra equal to 1 shows the marker; setVisible hides it while keeping its layout
        // space.
        holder.setVisible(R.id.record_extra, item.isExtra == 1)
        val avatar = holder.getView<ImageView>(R.id.record_avatar)
        GlideUtil.loadWithPlaceholder(
            item.gender,
            Util.dpToPxDensity(32f), item.portrait,
            avatar
        )
    }
}
