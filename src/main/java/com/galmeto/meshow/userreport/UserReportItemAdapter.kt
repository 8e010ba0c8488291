/*
 * Binds report types as grid items and highlights the one selected type by comparing codes. It
 * also pushes the third item of each row to the right edge.
 */
package com.galmeto.meshow.userreport

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.struct.CommitReportV2
import com.galmeto.meshow.room.R

class UserReportItemAdapter : BaseQuickAdapter<CommitReportV2.ReportType, BaseViewHolder>(R.layout.item_user_report_apply_type) {
    private var selectedType: CommitReportV2.ReportType? = null

    /**
     * Replaces the selection and redraws every item, so both the old and the new highlight update;
     * null clears the highlight.
     */
    fun setSelectedType(type: CommitReportV2.ReportType?) {
        selectedType = type
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CommitReportV2.ReportType) {
        holder.setText(R.id.tv_type_name, item.label)
        if (null != selectedType && selectedType!!.code == item.code) {
            holder.setBackgroundResource(R.id.item_bg, R.drawable.safe_report_type_bg_push_item)
        }else {
            holder.setBackgroundResource(R.id.item_bg, R.drawable.safe_report_type_bg_normal_item)
        }
        val container = holder.getView<LinearLayout>(R.id.ll_container)
        val params = container.layoutParams as RelativeLayout.LayoutParams
        // Clears the right alignment a recycled holder may still carry before deciding it again;
        // e.g. position 5 gives 5 % 3 == 2 and aligns right, position 3 gives 0 and does not.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        // every third item in a row is aligned to the right edge
        if (holder.bindingAdapterPosition % 3 == 2) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
        container.layoutParams = params
    }
}
