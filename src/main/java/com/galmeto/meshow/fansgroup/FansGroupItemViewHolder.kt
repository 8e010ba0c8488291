/*
 * Binds one fan-club membership to a row: it loads the avatar and nameplate images, fills the
 * nickname and club name, draws intimacy progress within the level's range, and shows the join
 * days with the expiry date. bind is called for each position and writes every view on each call,
 * so values left by a recycled row are overwritten. It also attaches four click listeners, and
 * three of them forward to the FansGroupItemClick callback passed in. A null callback makes those
 * three clicks do nothing.
 */
package com.galmeto.meshow.fansgroup

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.struct.FansClubInfo

class FansGroupItemViewHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fans_group_layout, parent, false)) {
    private val context: Context

    private val avatarView: ImageView = itemView.findViewById(R.id.avatar_img)
    private val nicknameView: TextView = itemView.findViewById(R.id.nickname_txt)
    private val clubNameView: TextView = itemView.findViewById(R.id.group_name_txt)
    private val enterRoomView: View = itemView.findViewById(R.id.enter_room_txt)
    private val intimacyBar: ProgressBar = itemView.findViewById(R.id.intimacy_progress)
    private val intimacyText: TextView = itemView.findViewById(R.id.intimacy_txt)
    private val actionView: TextView = itemView.findViewById(R.id.action_img)
    private val footerLayout: ViewGroup = itemView.findViewById(R.id.footer_layout)
    private val expireText: TextView = itemView.findViewById(R.id.expire_txt)

    init {
        this.context = context
    }

    fun bind(data: FansClubInfo, position: Int, click: FansGroupAdapter.FansGroupItemClick?) {
        var url: String? = null
        // The avatar URL is the prefix joined to the original portrait path; it stays null when
        // that path is null or empty instead of becoming the bare prefix.
        if (!TextUtils.isEmpty(data.portrait_path_original)) {
            url = data.pathPrefix + data.portrait_path_original
        }
        GlideUtil.loadWithPlaceholder(
            data.gender,
            Util.dpToPxDensity(49f),
            url,
            avatarView
        )
        nicknameView.setText(data.nickname)
        // The background is cleared when there is no nameplate URL, because a recycled holder
        // would otherwise keep the previous club's nameplate image.
        if (!TextUtils.isEmpty(data.nameplateAppURL)) {
            GlideUtil.loadBackgroundUrl(
                clubNameView,
                data.pathPrefix + data.nameplateAppURL
            )
        } else {
            clubNameView.background = null
        }
        clubNameView.setText(data.fanClubName)

        // The bar and the label are both measured from minIntimacy, so they show progress within
        // the current range. For example, with min 100, max 600 and intimacy 350, max becomes 500,
        // value becomes 250 and progress is 50.
        val max: Long = data.maxIntimacy - data.minIntimacy
        val value: Long = data.intimacy - data.minIntimacy
        // A zero-width range would divide by zero, so it shows 0 instead. The multiply by 100
        // comes before the divide so the integer result is not truncated to 0 early.
        intimacyBar.progress = if (max == 0L) 0 else (value * 100 / max).toInt()
        intimacyText.setText(
            Util.getStringWithArgs(
                R.string.kk_fans_intimacy_format, Util.formatNumberLocale(value), Util.formatNumberLocale(
                    max
                )
            )
        )
        // An expiry time already earlier than the current clock selects kk_fans_expires_format,
        // and a later one selects kk_fans_expires_format1. Both receive joinDays and the formatted
        // expireTime.
        if (data.expireTime < System.currentTimeMillis()) {
            expireText.setText(
                Util.getStringWithArgs(
                    R.string.kk_fans_expires_format,
                    data.joinDays, Util.formatDateChinese(data.expireTime)
                )
            )
        } else {
            expireText.setText(
                Util.getStringWithArgs(
                    R.string.kk_fans_expires_format1,
                    data.joinDays, Util.formatDateChinese(data.expireTime)
                )
            )
        }


        // Listeners are set again on every bind so each lambda captures this row's data, not the
        // data of an earlier row that used this holder.
        enterRoomView.setOnClickListener { view -> notifyActorClick(click, data, view) }

        actionView.setOnClickListener { view -> notifyFansClick(click, data, view) }

        footerLayout.setOnClickListener { view -> onFooterClick(view) }

        itemView.setOnClickListener { view -> notifyRoomClick(click, data, view) }
    }

    private fun onFooterClick(view: View?) {

    }

    private fun notifyFansClick(itemClick: FansGroupAdapter.FansGroupItemClick?, data: FansClubInfo, view: View) {
        itemClick?.onItemClick(data)
    }

    private fun notifyActorClick(itemClick: FansGroupAdapter.FansGroupItemClick?, data: FansClubInfo, view: View) {
        // enterRoomView reports onAvatarClick with the actor id and the tapped view.
        itemClick?.onAvatarClick(data.actorId, view)
    }


    private fun notifyRoomClick(itemClick: FansGroupAdapter.FansGroupItemClick?, data: FansClubInfo, view: View) {
        // A tap on the row itself reports onActionClick with the actor id, live flag, room source
        // and screen type. actionView reports onItemClick with the whole FansClubInfo instead.
        itemClick?.onActionClick(data.actorId, data.isLive, data.roomSource, data.screenType)
    }


}
