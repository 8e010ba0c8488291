/*
 * Test screen that loads an SVGA animation from a name or URL typed into an EditText and plays it
 * in an image view. Two buttons choose FIT_XY or FIT_CENTER scaling before loading. After a
 * successful parse it builds a drawable with dynamic text on two keys and starts a countdown. Each
 * second, the countdown rewrites the "toufa" text with the remaining time. The parse callback and
 * the timer share textPaint and label, so the ticks draw with the paint settings made in
 * onComplete.
 */
package com.galmeto.meshow.main

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextPaint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.RequiresApi
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.util.Log
import com.galmeto.kkcommon.util.Util
import com.galmeto.studio.databinding.ActivitySvgaTestBinding
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class SvgaTestActivity : BaseActivity() {
    /**
     * As a plain JVM field it can be set from Java; a non-null value is copied into the name field
     * during onCreate.
     */
    @JvmField
    var initialText: String? = null
    private lateinit var binding: ActivitySvgaTestBinding
    private var timer: CountDownTimer? = null
    /**
     * Shown on the "toufa" key as plain "K" until the first timer tick replaces it.
     */
    private var label: String = "K"
    val textPaint = TextPaint()

    private fun loadSvga(nameTv: EditText) {
        val parser = SVGAParser(this)
        var url = nameTv.text.toString()

        // Input not starting with "http" is treated as a file name and placed into the fixed test
        // server path with an .svga suffix.
        if (!nameTv.text.startsWith("http"))
            url = "http://svga-test.example:8080/test/file/${nameTv.text}.svga"

        // An invalid URL string makes this constructor throw before any timer or parse work
        // starts.
        val urlObj = URL(url)

        // Cancelling first stops a timer left over from an earlier click from also rewriting the
        // label.
        timer?.cancel()
        // A 100-second countdown ticking every second. For example, 65000 ms left passes 65 to
        // formatSecondsClock, and "K" is put in front of the result. Each tick casts the image
        // view's drawable to SVGADrawable, so the timer is only started after onComplete sets that
        // drawable.
        timer = object : CountDownTimer(100 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                label = "K${Util.formatSecondsClock(millisUntilFinished / 1000)}"
                val drawable1 = binding.svgaImageView.drawable
                (drawable1 as SVGADrawable).dynamicItem.setDynamicText(
                    label,
                    textPaint,
                    "toufa"
                )
                Log.logInfo("svga", "svgaK$label")
            }

            override fun onFinish() {
            }

        }
        parser.parse(urlObj, object : SVGAParser.ParseCompletion {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onComplete(mSVGAVideoEntity: SVGAVideoEntity) {

                val dynamicEntity = SVGADynamicEntity()
                val drawable = SVGADrawable(mSVGAVideoEntity, dynamicEntity)
                // Size 30, fake bold and opaque black; the timer ticks reuse these settings.
                textPaint.textSize = 30f
                textPaint.isFakeBoldText = true
                textPaint.setARGB(255, 0, 0, 0)

                // "position2" gets fixed two-line text, and "toufa" starts with the current label.
                dynamicEntity.setDynamicText(
                    "我有回车\n换行",
                    textPaint,
                    "position2"
                )
                dynamicEntity.setDynamicText(
                    label,
                    textPaint,
                    "toufa"
                )
                // The drawable is set before the timer starts because every tick reads it back
                // from the image view.
                binding.svgaImageView?.setImageDrawable(drawable)
                binding.svgaImageView?.startAnimation()
                timer?.start()
            }

            override fun onError() {
                Util.showShortToastAsync("parse error")
            }
        })
    }


    private fun onFitCenterClick(nameTv: EditText, it: View) {
        binding.svgaImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.svgaImageView?.loops = 0
        loadSvga(nameTv)
    }

    // 缩放至 ImageView 尺寸填充
    private fun onFitXyClick(nameTv: EditText, it: View) {
        binding.svgaImageView?.scaleType = ImageView.ScaleType.FIT_XY
        binding.svgaImageView?.loops = 0
        loadSvga(nameTv)
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySvgaTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.svgaImageView?.callback = object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        }
        val nameTv = findViewById<View>(R.id.name_tv) as EditText
        initialText?.let {
            nameTv.setText(it)
        }
        val contentTv = findViewById<View>(R.id.content_tv) as EditText


        // button1 loads with FIT_XY and button loads with FIT_CENTER; every click reparses the
        // input and restarts the timer.
        binding.button1.setOnClickListener {
            onFitXyClick(nameTv, it)
        }

        binding.button.setOnClickListener {
            onFitCenterClick(nameTv, it)
        }

    }
}
