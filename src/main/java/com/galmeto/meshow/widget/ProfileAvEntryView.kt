/*
 * A RelativeLayout that shows an SVGA animation and swaps the animation's image slot for a
 * background bitmap. The styleable attribute variant chooses which bitmap is used. The init block
 * inflates the layout and loads the asset asynchronously. When loading completes, the view shows
 * frame 0. Playback is started by the private startTask runnable, and stopAnimation cancels that
 * runnable and halts playback. As the SVGACallback, the class rewinds to frame 0 when playback
 * finishes.
 */
package com.galmeto.meshow.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.galmeto.studio.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class ProfileAvEntryView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
): RelativeLayout(context, attributeSet, defStyleAttr),
    SVGACallback {

    private val variant: Int
    val svgAv: SVGAImageView
    val bitmap: Bitmap
    /**
     * This property is declared above the init block, so it is initialised before init uses it.
     */
    var svgParser: SVGAParser = SVGAParser(context)
    var animated = false
    private val startTask = Runnable {
        startAnimation(this)
    }

    init {
        inflate(context, R.layout.kk_profile_av_layout, this)
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProfileAvEntryView)
        // This reads the first attribute of the ProfileAvEntryView styleable. A value of 0 selects
        // bg_1, and any other value selects bg_2.
        variant = typedArray.getInt(0, 0)
        typedArray.recycle()
        svgAv = findViewById(R.id.svg_av)
        svgAv.setCallback(this)
        bitmap = if (variant == 0) {
            BitmapFactory.decodeResource(context.resources, R.drawable.kk_profile_av_entry_bg_1)
        } else {
            BitmapFactory.decodeResource(context.resources, R.drawable.kk_profile_av_entry_bg_2)
        }
        // Parsing completes asynchronously, so svgAv has no drawable until onComplete runs.
        svgParser.decodeFromAssets(
            "kk_profile_av_entry.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val dynamicEntity = SVGADynamicEntity()
                    // This replaces the image keyed "position0" in the SVGA file with the chosen
                    // bitmap.
                    dynamicEntity.setDynamicImage(bitmap, "position0")
                    val svgaDrawable = SVGADrawable(videoItem, dynamicEntity)
                    svgAv.setImageDrawable(svgaDrawable)
                    // Showing frame 0 without playing leaves a still image until the animation
                    // starts.
                    svgAv.stepToFrame(0, false)
                    svgAv.visibility = View.VISIBLE
                }

                override fun onError() {
                }

            })
    }

    override fun onPause() {}

    /**
     * This returns to frame 0 after playback ends, so the view shows its first frame again.
     */
    override fun onFinished() {
        svgAv.stepToFrame(0, false)
    }

    override fun onRepeat() {}

    override fun onStep(o: Int, o2: Double) {}

    private fun startAnimation(view: ProfileAvEntryView) {
        view.svgAv.startAnimation()
        // This flag is set when playback starts and is never cleared by stopAnimation.
        animated = true
    }

    fun stopAnimation() {
        // Removing the callbacks cancels a pending startTask before it can start playback.
        removeCallbacks(startTask)
        if (svgAv.isAnimating) {
            svgAv.stopAnimation()
        }
    }

    fun release() {
        stopAnimation()
    }

}
