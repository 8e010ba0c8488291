/*
 * Binds each KGoldOutRecord to one row of a pageable list, showing its icon, description, time,
 * formatted amount and a state label whose text and colour come from the numeric state.
 */
package com.galmeto.meshow.main.kgold.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.R
import com.galmeto.meshow.struct.KGoldOutRecord

class KGoldOutRecordAdapter: BaseQuickAdapter<KGoldOutRecord, BaseViewHolder>(R.layout.kk_item_kgold_out_record),LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: KGoldOutRecord) {
        GlideUtil.loadSquareDefault(0, item.imgUrl,holder.getView(R.id.iv_icon))
        holder.setText(R.id.tv_describe,item.describe)
            .setText(R.id.tv_time,
                if (Util.isSameYear(
                        item.time
                    )
                ) Util.formatShortDateTime(item.time) else Util.formatDateTimeSecondsAlt(item.time)
            )
            .setText(R.id.tv_amount,Util.formatDecimal(item.amount.toDouble()))
            .setText(R.id.tv_state,when(item.state){
                // State 0 means in progress and 1 means success; any other value shows the failed
                // text, but only state 2 gets the first colour.
                0-> context.getString(R.string.kk_kgold_process)
                1-> context.getString(R.string.kk_kgold_success)
                else -> context.getString(R.string.kk_kgold_failed)
            })
            .setTextColor(R.id.tv_state,if (item.state == 2) ResourceUtil.getColor2(
                2131100771
            ) else ResourceUtil.getColor2(2131100303))

        // Setting the view as selected lets a TextView scroll its text as a marquee when its
        // layout enables that.
        holder.getView<TextView>(R.id.tv_describe).isSelected = true
    }
}
