/*
 * Shows the welfare banner with four shortcuts: blind box, gold lottery, coin mall and pet. bind
 * ignores its data. It sets the blind-box label from listener.getBalance() and attaches tap
 * handlers, which forward to the listener or open the coin-mall web page.
 */
package com.galmeto.meshow.welfare.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.util.MeshowUtilActionEvent
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.MeshowSetting
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.util.MeshowUtil
import com.galmeto.meshow.welfare.WelfareActivity
import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.model.IWelfare

class WelfareBannerViewHolder(private var context: Context?, parent: ViewGroup, listener: WelfareUIManager.WelfareListener?)
    : BaseWelfareViewHolder<IWelfare>(LayoutInflater.from(context).inflate(R.layout.welfare_banner_layout, parent, false), listener) {

    private val blindBoxView = itemView.findViewById<View>(R.id.blind_box)
    private val blindBoxLabel = itemView.findViewById<TextView>(R.id.blind_box_label)
    /**
     * Whether the lottery entry shows is decided once, from the app config, when the holder is
     * built; later binds do not check it again.
     */
    private val optionalView = itemView.findViewById<View>(R.id.gold_lottery).apply {
        visibility = if (MeshowSetting.getInstance().meshowAppConfig.isTenPanHide()) View.GONE else View.VISIBLE
    }
    private val coinMallView = itemView.findViewById<View>(R.id.coin_mall)
    private val trainPetView = itemView.findViewById<View>(R.id.train_pet)

    override fun bind(data: IWelfare) {
        // Resets the label's side padding to 3dp on every bind, because the default case widens it
        // to 6dp and a recycled holder would keep that.
        blindBoxLabel.setPadding(Util.dpToPxDensity(3F), blindBoxLabel.paddingTop,
                                 Util.dpToPxDensity(3F), blindBoxLabel.paddingBottom)
        // A null listener gives null here and falls to the default case; 1 and 2 pick their own
        // labels, and any other value also uses the default.
        when (listener?.getBalance()) {
            1 -> blindBoxLabel.text = ResourceUtil.getStringById(R.string.blind_box_label_first)
            2 -> blindBoxLabel.text = ResourceUtil.getStringById(R.string.blind_box_label_second)
            else -> {
                blindBoxLabel.text = ResourceUtil.getStringById(R.string.blind_box_label_default)
                blindBoxLabel.setPadding(Util.dpToPxDensity(6F), blindBoxLabel.paddingTop,
                                         Util.dpToPxDensity(6F), blindBoxLabel.paddingBottom)
            }
        }
        // The first argument is true only when the holder lives inside a WelfareActivity; the
        // second is always false.
        blindBoxView.setOnClickListener { listener?.onVisibilityChanged(context is WelfareActivity, false) }
        optionalView.setOnClickListener { listener?.onGoldLottery() }
        coinMallView.setOnClickListener {
            // The page title comes from a string resource and the address from the server config
            // entry; the tap is logged afterwards with two fixed codes.
            MeshowUtil.openWebUrl(context, context?.getString(R.string.welfare_coin_mall), MeshowServerConfig.GOLD_TASK_SHOP.url)
            MeshowUtilActionEvent.insertFilteredParams(
                "630",
                "63004"
            )
        }
        trainPetView.setOnClickListener { listener?.onPetClick() }
    }
}
