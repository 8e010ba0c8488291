/*
 * Binds ActivityInfo items to a KkChannelItemBinding banner page, loading shareImage and routing
 * image clicks by activityURL. If the URL starts with the list prefix, the remainder is parsed as
 * an integer tag id and sent through HttpMessageDump. If it equals the POSITIVE_ENERGY config URL,
 * EpisodeListActivity is started. Any other URL is passed to UrlChecker and opened in a web view
 * that carries the item's share fields as intent extras.
 */
package com.galmeto.meshow.main.homeFrag.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galmeto.kkcommon.WebViewBuilder
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.struct.ActivityInfo
import com.galmeto.kkcommon.util.EnterFromManager
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.UrlChecker
import com.galmeto.meshow.main.episode.EpisodeListActivity
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkChannelItemBinding
import com.youth.banner.adapter.BannerAdapter
import java.util.ArrayList

/**
 * 活动Banner适配器
 */
class HallChannelAdapter(list: ArrayList<ActivityInfo>?): BannerAdapter<ActivityInfo, HallChannelHolder>(list) {

    override fun onBindView(holder: HallChannelHolder, data: ActivityInfo, position: Int, size: Int) {
        val context = holder.itemView.context
        val binding = holder.binding
        // With an empty URL the image and click listener are cleared, so a recycled holder keeps
        // nothing from its previous banner.
        if (!TextUtils.isEmpty(data.activityURL)) {
            GlideUtil.loadSquare(context, 500, data.shareImage, binding.image)
            binding.image.setOnClickListener {
                if (data.activityURL.startsWith("www.kktv5.com/list/")) {
                    try {
                        // 19 is the length of the prefix tested above, so channelId is everything
                        // after it. Slashes are then removed, so a remainder of "12/" becomes
                        // "12".
                        var channelId = data.activityURL.substring(19)
                        if (channelId.contains("/")) {
                            channelId = channelId.replace("/", "")
                        }
                        // A non-numeric remainder throws NumberFormatException, which is caught,
                        // so the click does nothing.
                        val tagId = channelId.toInt()
                        HttpMessageDump.getInstance()
                            .sendImmediate(-65454, tagId)
                    } catch (e: NumberFormatException) {
                    }
                } else if (TextUtils.equals(MeshowServerConfig.POSITIVE_ENERGY.url, data.activityURL)){
                    val intent = Intent(context, EpisodeListActivity::class.java)
                    context.startActivity(intent)
                }else {
                    UrlChecker.checkUrl(data.activityURL, null, null) {
                        // The context used here is the item view's context captured at bind time.
                        WebViewBuilder()
                            .setContext(context)
                            .setUrl(it)
                            .setTitle(ResourceUtil.getStringById(R.string.activity))
                            .setEnterFrom(
                                EnterFromManager.FromItem.Home_Banner_H5.setCallback { callbackUrl ->
                                    callbackUrl.replace("\$channel","2201")
                                }.value
                            )
                            .setIntentExtras {
                                // The item's share title, content, image and URL are passed under
                                // the web view's share keys, alongside mark_from 1 and
                                // inActivityFrom 0.
                                it.putExtra("mark_from", 1)
                                it.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", data.activityTITLE)
                                it.putExtra("com.galmeto.meshow.ActionWebview.shareContent", data.shareContent)
                                it.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", data.shareImage)
                                it.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", data.shareUrl)
                                it.putExtra("inActivityFrom", 0)
                            }
                            .open()
                    }
                }
            }
        } else {
            binding.image.setOnClickListener(null)
            binding.image.setImageDrawable(null)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): HallChannelHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.kk_channel_item, parent, false)
        // The inflated params are replaced with MATCH_PARENT in both dimensions so that the page
        // fills the banner.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        val binding = KkChannelItemBinding.bind(view)
        return HallChannelHolder(view, binding)
    }
}
