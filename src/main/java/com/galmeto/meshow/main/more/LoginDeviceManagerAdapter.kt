/*
 * Binds one login-device row per LoginDeviceInfo. Implementing LoadMoreModule gives the activity
 * the loadMoreModule it uses for paging.
 */
package com.galmeto.meshow.main.more

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.struct.LoginDeviceInfo
import com.galmeto.studio.R

class LoginDeviceManagerAdapter : BaseQuickAdapter<LoginDeviceInfo, BaseViewHolder>(R.layout.kk_item_login_device_manager), LoadMoreModule {
    init {
        // Without this registration, taps on the delete button would not reach the activity's
        // item-child click listener.
        addChildClickViewIds(R.id.delete_device_btn)
    }
    override fun convert(holder: BaseViewHolder, item: LoginDeviceInfo) {
        holder.setText(R.id.device_name_text, item.deviceName)
        // Maps the numeric login type to a label. Any unlisted code, such as 3, shows an empty
        // string.
        val loginType = when(item.loginType) {
            -4 -> ResourceUtil.getStringById(R.string.kk_account_type_mobile)
            -3 -> ResourceUtil.getStringById(R.string.kk_account_type_kk)
            1 -> ResourceUtil.getStringById(R.string.kk_account_type_qq)
            2 -> ResourceUtil.getStringById(R.string.kk_account_type_weibo)
            20 -> ResourceUtil.getStringById(R.string.kk_account_type_wechat)
            60 -> ResourceUtil.getStringById(R.string.kk_account_type_apple)
            else -> ""
        }
        holder.setText(R.id.device_login_type_text, loginType)
        holder.setText(R.id.device_login_timestamp_text, Util.formatDateTimeMinute(item.lastLoginTime))
        // setGone hides the view when its flag is true, so only the row at position 0 shows the
        // separator.
        holder.setGone(R.id.separator, holder.layoutPosition != 0)
        // A row with isCurrentLoginDevice == 1 shows the tip and hides its delete button. Any
        // other value shows the delete button and hides the tip.
        holder.setGone(R.id.current_login_device_tip, item.isCurrentLoginDevice != 1)
        holder.setGone(R.id.delete_device_btn, item.isCurrentLoginDevice == 1)
    }
}
