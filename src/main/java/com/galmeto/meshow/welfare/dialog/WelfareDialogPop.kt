/*
 * Shows a full-screen modal pop with an SVGA background behind content that can be swapped.
 * getView must run first, because it sets the lateinit fields container, bgSVGAView and
 * contentContainer. createContentView then inflates the manager's layout into contentContainer and
 * lets the manager fill it. When a URL is given, it also parses the SVGA once and runs the chosen
 * entry animation. Tapping the background dismisses the current pop only when outside touch is
 * allowed and the SVGA has stopped.
 */
package com.galmeto.meshow.welfare.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.pop.RoomPopableWithWindow
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class WelfareDialogPop(private val context: Context?, private val stack: RoomPopStack?) : RoomPopableWithWindow() {
    /**
     * Set by the first successful parse. Later calls skip parsing and reuse it, even when they
     * pass a different URL.
     */
    private var videoEntity: SVGAVideoEntity? = null
    lateinit var contentContainer: ViewGroup

    private lateinit var container: FrameLayout
    private lateinit var bgSVGAView: SVGAImageView

    /**
     * NONE or any unknown code plays nothing, so the view keeps whatever alpha inflateAndPlay gave
     * it.
     */
    private fun playAnimation(view: View, animationType: Int) {
        if (animationType == BOUNCE) {
            playBounce(view)
        } else if (animationType == SCALE_IN) {
            playScaleIn(view)
        } else if (animationType == SCALE_IN_LATE) {
            playScaleInLate(view)
        }
    }

    /**
     * Starts the background SVGA at once. After 1080 ms the content grows from half size to full
     * over 320 ms and fades in over the first 160 ms of that.
     */
    private fun playScaleIn(view: View) {
        view.scaleX = .5f
        view.scaleY = .5f
        bgSVGAView.setVideoItem(videoEntity)
        bgSVGAView.startAnimation()


        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 0.75f, 1f).apply {
            duration = 320
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 0.75f, 1f).apply {
            duration = 320
        }

        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 160
        }

        AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
            startDelay = 1080
        }.start()
    }

    /**
     * Same as playScaleIn, but the content starts 1480 ms after the background, which is 400 ms
     * later.
     */
    private fun playScaleInLate(view: View) {
        view.scaleX = .5f
        view.scaleY = .5f
        bgSVGAView.setVideoItem(videoEntity)
        bgSVGAView.startAnimation()


        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 0.75f, 1f).apply {
            duration = 320
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 0.75f, 1f).apply {
            duration = 320
        }

        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 160
        }

        AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
            startDelay = 1480
        }.start()
    }

    /**
     * Has no start delay. Scale goes from 0 to 1.1, back through 1, down to 0.9 and settles at 1
     * over 666 ms, while alpha reaches 1 after 250 ms.
     */
    private fun playBounce(view: View) {
        view.scaleX = .0f
        view.scaleY = .0f
        bgSVGAView.setVideoItem(videoEntity)
        bgSVGAView.startAnimation()


        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.1f, 1f, 0.9f, 1f).apply {
            duration = 666
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.1f, 1f, 0.9f, 1f).apply {
            duration = 666
        }

        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 250
        }

        AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
        }.start()
    }

    private fun inflateAndPlay(@LayoutRes layoutId: Int, url: String?, animationType: Int): View {
        // Inflated with contentContainer as parent for its layout params but not attached; it then
        // replaces any earlier content.
        val view = LayoutInflater.from(context).inflate(layoutId, contentContainer, false)
        contentContainer.removeAllViews()
        contentContainer.addView(view)
        if (!TextUtils.isEmpty(url)) {
            // Hidden until the animation fades it in, or shown at once if parsing fails; if
            // context is null, it stays invisible.
            view.alpha = 0f
            if (videoEntity == null) {
                context?.let {
                    // Parsing finishes later, so the animation starts from the callback. The URL
                    // was checked as non-empty above, so the non-null assertion holds.
                    SVGAParser(it).`o〇0〇8o〇`(url!!, object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            videoEntity = videoItem
                            playAnimation(view, animationType)
                        }

                        override fun onError() {
                            view.alpha = 1f
                        }

                    })
                }
            } else {
                playAnimation(view, animationType)
            }
        }
        return view
    }

    /**
     * The manager supplies the layout and gets the view after it has been attached and its
     * animation has started or been queued.
     */
    fun createContentView(contentManager: IWelfareDialogManager, url: String?, animationType: Int): View {
        val view = inflateAndPlay(contentManager.getLayoutId(), url, animationType)
        contentManager.onContentCreated(view)
        return view
    }

    override fun getView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.welfare_dialog_pop, null)

        container = view.findViewById(R.id.container)
        // Scale the container height by the 638/375 design ratio
        container.layoutParams.height = Util.getGlobalFlagF() * 638 / 375
        bgSVGAView = view.findViewById(R.id.bg_svga_view)
        contentContainer = view.findViewById(R.id.content_container)
        // The root fills the screen, so this catches taps outside the content. Taps are ignored
        // while the background SVGA still plays, so the entry animation is not cut short.
        view.setOnClickListener {
            if (popWindow.isOutsideTouchable) {
                if (!bgSVGAView.isAnimating) {
                    stack?.dismissCurrent()
                }
            }
        }
        return view
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Fixed values for the pop stack: modal, no horizontal offset, priority 0, an empty tag, a
     * transparent icon and gravity 0.
     */
    override fun isModal(): Boolean = true

    override fun getOffsetX(): Int = 0

    override fun getPriority(): Int = 0

    override fun getTag(): String = ""

    override fun getIcon(): Drawable =
        KKCommonApplication.getInstance().resources.getDrawable(R.color.transparent)

    override fun getGravity(): Int =
        0
}
