/*
 * Binds each big-event prop to a list row that shows its remaining time. When the prop is tied to
 * a room, the row also shows the room owner and room id. It follows the same row rules as
 * BigEventCreatedAdapter, without a name or a status-driven button.
 */
package com.galmeto.meshow.main.more

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.struct.BigEventPropInfo
import com.galmeto.studio.R

class BigEventPropAdapter : BaseQuickAdapter<BigEventPropInfo, BaseViewHolder>(2131493080), LoadMoreModule {

    init {
        // Taps on bt_settings go to the adapter's child-click listener rather than the row click.
        addChildClickViewIds(R.id.bt_settings)
    }

    override fun convert(holder: BaseViewHolder, bigEventProp: BigEventPropInfo) {

        // Zero or negative expireTime is shown as unlimited. Otherwise the text comes from the
        // formatted expireTimeCountDown.
        if (bigEventProp.expireTime <= 0L) {
            val timeLimitedStr = context.getString(R.string.kk_bag_prop_time_unlimited)

            holder.setText(
                R.id.event_deadline,
                context.getString(R.string.kk_big_event_countdown_tips, timeLimitedStr)
            )
        } else {
            holder.setText(
                R.id.event_deadline,
                context.getString(
                    R.string.kk_big_event_countdown_tips,
                    Util.formatRemainTime(bigEventProp.expireTimeCountDown)
                )
            )
        }

        // Only a positive appointRoomId shows the room block. Both branches set visibility so a
        // recycled row never keeps stale room details.
        if (bigEventProp.appointRoomId > 0L) {

            holder.setGone(R.id.layout_other, false)
            holder.setText(R.id.room_owner_name, Util.truncateText(bigEventProp.actorName, 6))
            holder.setText(R.id.room_id, bigEventProp.appointRoomId.toString())

        } else {

            holder.setGone(R.id.layout_other, true)
        }
    }
}
