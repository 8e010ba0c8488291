/*
 * Binds each AppHallBean to a KkHomeItemBinding page of a banner carousel: onCreateHolder inflates
 * a full-size page, and onBindView fills in the image, titles and tag colour. For type 1 items,
 * userMatchStatus picks the tag label, whether the content layout is dimmed, whether the info bar
 * shows, and which views open the link. Type 2 items hide those layouts, and only the image opens
 * the link. Every link click goes through checkAndOpenLink, which opens the checked linkUrl in a
 * web view on the top activity.
 */
package com.galmeto.meshow.main.homeFrag.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.WebViewBuilder
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.UrlChecker
import com.galmeto.meshow.main.homeFrag.bean.AppHallBean
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkHomeItemBinding
import com.youth.banner.adapter.BannerAdapter
import java.util.ArrayList

/**
 * Banner适配器
 */
class HallBannerAdapter(list: ArrayList<AppHallBean>?): BannerAdapter<AppHallBean, HallBannerHolder>(list) {

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindView(holder: HallBannerHolder, data: AppHallBean, position: Int, size: Int) {
        val context = holder.itemView.context
        val binding = holder.binding
        // 图片
        GlideUtil.loadSquare(context, 500, data.matchPic, binding.avatarImage)
        // 主标题
        binding.subtitleText.text = data.title
        // 副标题
        binding.titleText.text = data.subtitle
        // titleText is made visible on every bind because status 9 hides it, and a recycled holder
        // would otherwise keep it hidden.
        binding.titleText.visibility = View.VISIBLE
        // 文字颜色
        binding.tagText.setTextColor(Color.parseColor("#${data.btnColor}"))
        if (data.type == 1) {
            binding.tagText.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.VISIBLE
            binding.infoLayout.visibility = View.VISIBLE
            // 根据审核状态显示文字
            var isDisabled = false
            var isShowInfo = true
            // Each status sets the label and two flags: isDisabled dims the content layout and
            // stops the listeners after the early return, and isShowInfo controls the info bar.
            // For example, status 8 shows the applying label, sets alpha 0.5 and hides the info
            // bar.
            when (data.userMatchStatus) {
                1 -> {
                    binding.tagText.text = context.getString(R.string.kk_hall_state_apply)
                }
                2,
                6 -> {
                    binding.tagText.text = context.getString(R.string.kk_hall_state_end)
                    isDisabled = true
                }
                3,
                7 -> {
                    binding.tagText.text = context.getString(R.string.kk_hall_state_view)
                    isShowInfo = false
                }
                4 -> {
                    binding.tagText.text = context.getString(R.string.kk_hall_state_apply)
                    isShowInfo = false
                }
                5 -> {
                    binding.tagText.text = context.getString(R.string.kk_hall_state_apply_end)
                    isDisabled = true
                }
                8 -> {
                    binding.tagText.text = context.getString(R.string.kk_hall_state_applying)
                    isDisabled = true
                    isShowInfo = false
                }
                9 -> {
                    binding.tagText.text = context.getString(2131823173)
                    // Status 9 is the only case that also hides titleText.
                    binding.titleText.visibility = View.GONE
                    isDisabled = true
                    isShowInfo = false
                }
                else -> {

                }
            }
            // 根据文字长度切换背景
            if (binding.tagText.text.length == 4) {
                binding.contentLayout.background = context.resources.getDrawable(R.drawable.kk_bg_home_item_end)
            } else {
                binding.contentLayout.background = context.resources.getDrawable(R.drawable.kk_bg_home_item_no_end)
            }
            // 不可用时置灰
            if (isDisabled) {
                binding.contentLayout.alpha = 0.5f
            } else {
                binding.contentLayout.alpha = 1f
            }
            // 根据状态显示或隐藏信息栏
            if (isShowInfo) {
                binding.infoLayout.visibility = View.VISIBLE
                binding.countText.text = data.subscript
            } else {
                binding.infoLayout.visibility = View.GONE
            }
            // 默认点击文字无操作
            binding.tagText.setOnClickListener {

            }
            // 默认点击头像无操作
            binding.avatarImage.setOnClickListener {

            }
            // 点击头像跳转链接
            if (data.userMatchStatus == 2
                || data.userMatchStatus == 6) {
                binding.avatarImage.setOnClickListener {
                    checkAndOpenLink(data, holder.layoutPosition)
                }
            }

            // Disabled statuses (2, 5, 6, 8, 9) stop here, so their tag text keeps the no-op
            // listener.
            if (isDisabled) return
            // 点击文字和头像跳转链接
            if (data.userMatchStatus == 3
                || data.userMatchStatus == 7) {
                binding.tagText.setOnClickListener {
                    checkAndOpenLink(data, holder.layoutPosition)
                }
                binding.avatarImage.setOnClickListener {
                    checkAndOpenLink(data, holder.layoutPosition)
                }
            }
        } else if (data.type == 2) {
            // Type 2 is a plain image banner: the tag, content and info layouts are hidden, and
            // only the image opens the link.
            binding.tagText.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.infoLayout.visibility = View.GONE
            // 点击跳转h5
            binding.avatarImage.setOnClickListener {
                checkAndOpenLink(data, holder.layoutPosition)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): HallBannerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.kk_home_item, parent, false)
        // The inflated params are replaced with MATCH_PARENT in both dimensions so that each page
        // fills the banner.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val binding = KkHomeItemBinding.bind(view)
        return HallBannerHolder(view, binding)
    }

    /**
     * The web view is opened from UrlChecker's callback, using the URL that the callback passes
     * back. It is titled with data.name and started on the activity handed over by getTopActivity.
     */
    private fun checkAndOpenLink(data: AppHallBean, position: Int) {
        UrlChecker.checkUrl(data.linkUrl, null, null) { linkUrl ->
             KKCommonApplication.getInstance().getTopActivity({
                 WebViewBuilder()
                     .setContext(it)
                     .setUrl(linkUrl)
                     .setTitle(data.name)
                     .open()
             })
        }
    }

}
