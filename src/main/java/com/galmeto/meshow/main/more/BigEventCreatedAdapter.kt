/*
 * Binds each created big-event record to a list row with its name, a remaining-time line, an
 * optional room block and a settings button. The button's label and enabled state follow the
 * record's status. Taps on bt_settings are registered as child clicks, so the host handles them
 * through the adapter's child-click listener. LoadMoreModule gives the list paging support.
 */
package com.galmeto.meshow.main.more

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.struct.BigEventCreatedInfo
import com.galmeto.studio.R

class BigEventCreatedAdapter : BaseQuickAdapter<BigEventCreatedInfo, BaseViewHolder>(R.layout.kk_big_event_setting_item), LoadMoreModule {

    init {
        // Registering the id makes the adapter forward taps on that view to its
        // OnItemChildClickListener instead of the row click.
        addChildClickViewIds(R.id.bt_settings)
    }

    override fun convert(holder: BaseViewHolder, bigEventCreatedInfo: BigEventCreatedInfo) {

        holder.setText(R.id.event_name, bigEventCreatedInfo.content)
        // A zero or negative expireTime means no expiry and shows the unlimited string in the
        // countdown template. Otherwise the remaining time is formatted from expireTimeCountDown,
        // not from expireTime.
        if (bigEventCreatedInfo.expireTime <= 0L) {
            val timeLimitedStr = context.getString(R.string.kk_bag_prop_time_unlimited)
            holder.setText(
                R.id.event_deadline, context.getString(
                    R.string.kk_big_event_countdown_tips, timeLimitedStr
                )
            )
        } else {
            holder.setText(
                R.id.event_deadline, context.getString(
                    R.string.kk_big_event_countdown_tips,
                    Util.formatRemainTime(bigEventCreatedInfo.expireTimeCountDown)
                )
            )
        }

        // The room block appears only for a positive gotoRoomId, and actorName is shortened with a
        // limit of 6.
        if (bigEventCreatedInfo.gotoRoomId > 0) {

            // Both branches set the block's visibility because rows are recycled. Without that, a
            // row could keep the room block of the record it showed before.
            holder.setGone(R.id.layout_other, false)

            holder.setText(R.id.room_owner_name, Util.truncateText(bigEventCreatedInfo.actorName, 6))

            holder.setText(R.id.room_id, bigEventCreatedInfo.gotoRoomId.toString())

        } else {

            holder.setGone(R.id.layout_other, true)

        }

        val settingBtn = holder.getView<TextView>(R.id.bt_settings)
        // Status 1 disables the button and shows the status_4 label. Any other status enables it
        // with the status_3 label, and both are reset on every bind because views are reused.
        if (bigEventCreatedInfo.status == 1) {
            settingBtn.isEnabled = false
            settingBtn.text = settingBtn.context.getString(R.string.kk_big_event_status_4)
        } else {
            settingBtn.isEnabled = true
            settingBtn.text = settingBtn.context.getString(R.string.kk_big_event_status_3)
        }

    }
}
