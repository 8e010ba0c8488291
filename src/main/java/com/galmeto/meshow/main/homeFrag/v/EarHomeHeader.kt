/*
 * Fills a header view's two banner carousels from lists and switches the nearby decorations to
 * match. setHallBannerData drives the top banner, the left indicator, the divider and two icons.
 * setNewBannerData drives only the bottom banner and the right indicator. In both, a null or empty
 * list hides the banner. One item shows the banner without an indicator. Two or more items attach
 * the indicator with a 20dp selected width. Each call sets a new adapter over the list it is
 * given.
 */
package com.galmeto.meshow.main.homeFrag.v

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.galmeto.kkcommon.struct.ActivityInfo
import com.galmeto.meshow.main.homeFrag.adapter.HallBannerAdapter
import com.galmeto.meshow.main.homeFrag.adapter.HallChannelAdapter
import com.galmeto.meshow.main.homeFrag.bean.AppHallBean
import com.galmeto.studio.databinding.KkEarHomeHeaderBinding
import com.youth.banner.util.BannerUtils

/**
 * The only constructor takes an Activity, so this view is built in code rather than inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
open class EarHomeHeader(var context: Activity) : FrameLayout(context) {
    /**
     * Inflating with attachToParent set to true adds the layout as this FrameLayout's child.
     */
    private val binding: KkEarHomeHeaderBinding =
        KkEarHomeHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    fun setHallBannerData(bannerList: ArrayList<AppHallBean>?) {
        // The empty case is the reverse of the filled case below: the divider and top icon show,
        // and the bottom icon hides.
        if (bannerList.isNullOrEmpty()) {
            binding.bannerTop.visibility = View.GONE
            binding.indicatorLeft.visibility = View.GONE
            binding.divider.visibility = View.VISIBLE
            binding.ivTopIcon.visibility = View.VISIBLE
            binding.ivBottomIcon.visibility = View.GONE
            return
        }
        val banner = binding.bannerTop
        // For example, size 3 shows the left indicator and binds it; size 1 hides it and binds no
        // indicator.
        if (bannerList.size > 1) {
            binding.indicatorLeft.visibility = View.VISIBLE
            // 设置指示器
            banner.setIndicator(binding.indicatorLeft, false)
            banner.setIndicatorSelectedWidth(BannerUtils.dp2px(20F))
        } else {
            binding.indicatorLeft.visibility = View.GONE
        }
        binding.ivTopIcon.visibility = View.GONE
        binding.ivBottomIcon.visibility = View.VISIBLE
        banner.visibility = View.VISIBLE
        // 设置适配器
        banner.adapter = HallBannerAdapter(bannerList)
        binding.divider.visibility = View.GONE
    }

    fun setNewBannerData(bannerList: ArrayList<ActivityInfo>?) {
        // Unlike the top banner, an empty list here leaves the divider and icons untouched.
        if (bannerList.isNullOrEmpty()) {
            binding.bannerBottom.visibility = View.GONE
            binding.indicatorRight.visibility = View.GONE
            return
        }
        val banner = binding.bannerBottom
        if (bannerList.size > 1) {
            binding.indicatorRight.visibility = View.VISIBLE
            // 设置指示器
            banner.setIndicator(binding.indicatorRight, false)
            banner.setIndicatorSelectedWidth(BannerUtils.dp2px(20F))
        } else {
            binding.indicatorRight.visibility = View.GONE
        }
        banner.visibility = View.VISIBLE
        // 设置适配器
        banner.adapter = HallChannelAdapter(bannerList)
    }

}
