/*
 * Shows a full-width positioned popup that plays a remotely loaded SVGA animation once and then
 * closes itself. onCreate binds the layout and starts the parse. The parse callback installs the
 * drawable, starts playback and attaches a finish callback. That callback stores a per-user
 * preference flag, runs onCancel and dismisses. onDestroy stops playback and releases the drawable
 * held through binding.
 */
package com.galmeto.meshow.main.makefriends.pop

import android.content.Context
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.KKSpUtil
import com.galmeto.kkcommon.cfg.AnimationConfigs
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkPopNotesGuideEndBinding
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class NotesGuideEndPop(context: Context, val onCancel: () -> Unit) : PositionPopupView(context) {

    /**
     * Null until onCreate binds the implementation view, and it stays null if onCreate returns
     * early, which is why onDestroy reaches it only through a safe call.
     */
    var binding: KkPopNotesGuideEndBinding? = null

    override fun onDestroy() {
        super.onDestroy()
        binding?.apply {
            this.svgaImageView.stopAnimation()
            // Drops the view's reference to the parsed animation so it is not kept after the popup
            // is gone.
            this.svgaImageView.setImageDrawable(null)
        }
    }

    override fun onCreate() {
        // With no implementation view there is nothing to bind, so no animation is loaded and
        // binding stays null.
        if (popupImplView == null) {
            return
        }
        binding = KkPopNotesGuideEndBinding.bind(popupImplView)
        binding?.apply {
            // Catches exceptions thrown while the request is being built, such as a
            // MalformedURLException from the concatenated URL string. Failures reported later by
            // the parser arrive in onError instead.
            try {
                SVGAParser(context).parse(
                    URL("https://assets.example${AnimationConfigs.getCachedUrl().social_small_note_home_guide_2_v2}"),
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val drawable = SVGADrawable(videoItem)
                            svgaImageView.setImageDrawable(drawable)
                            svgaImageView.startAnimation()
                            // The callback is attached after playback starts. Its onFinished is
                            // the only path in this class that writes the preference flag and
                            // closes the popup.
                            svgaImageView.setCallback( object : SVGACallback {
                                override fun onPause() {}

                                override fun onFinished() {
                                    // The key is the fixed prefix plus the current user id, so a
                                    // user id of 42 gives the key "isEnterNotesGuide42". Each
                                    // account on the device therefore keeps its own flag.
                                    KKSpUtil.getSp().putBoolean("isEnterNotesGuide" + CommonSetting.getInstance().userId, true)

                                    // The caller's callback runs before dismiss, while the popup
                                    // is still showing.
                                    onCancel()
                                    dismiss()
                                }

                                override fun onRepeat() {}

                                override fun onStep(frame: Int, percentage: Double) {}
                            })
                        }

                        override fun onError() {}
                    })
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Makes the popup as wide as the app window.
     */
    override fun getPopupWidth(): Int {
        return XPopupUtils.getAppWidth(context)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.kk_pop_notes_guide_end
    }
}
