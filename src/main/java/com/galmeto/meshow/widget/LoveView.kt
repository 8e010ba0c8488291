/*
 * A view group that shows a heart animation where the user double-taps. onTouchEvent keeps the
 * times of the last two touch events; when they fall within 400 ms, it adds a heart ImageView at
 * the touch point. It builds the heart's timeline from the create*Animator helpers, removes the
 * view when the set ends, and notifies listener. The helpers only configure ObjectAnimators and
 * keep no state.
 */
package com.galmeto.meshow.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galmeto.studio.R
import kotlin.random.Random

class LoveView : RelativeLayout{

    constructor(context: Context): super(context) {

    }
    /**
     * The attributeSet is not passed to the superclass, and only this constructor sets mContext.
     */
    constructor(context: Context, attributeSet: AttributeSet): this(context) {
        this.mContext = context
    }

    var mContext: Context? = null
    /**
     * A sliding window of the last two event times: index 0 is the earlier one and the last index
     * is the newest.
     */
    private val tapTimes: LongArray = LongArray(2)
    /**
     * Rotation angles in degrees; the heart gets one of them at random.
     */
    var num = floatArrayOf(-35f, -25f, 0f, 25f, 35f)
    /**
     * 400 毫秒内连续两次点击时，在点击位置创建爱心动画
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // This counts every event delivered here as a tap, whatever its action. The older time
        // moves to index 0 and the newest is written last.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
        tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()
        // If the earlier event was at 1000 ms and now is 1300 ms, then 1000 >= 900, so the heart
        // is shown.
        if (tapTimes[0] >= SystemClock.uptimeMillis() - 400) {
            val itemImage = ImageView(context)
            // The 300x300 heart is offset by half its width (150), so it is centred horizontally
            // on the touch. The 230 offset places it mostly above the finger.
            val lp = LayoutParams(300, 300)
            lp.leftMargin = (event!!.x - 150).toInt()
            lp.topMargin = (event.y - 230).toInt()
            itemImage.setImageResource(R.drawable.kk_zb_love)
            itemImage.layoutParams = lp
            addView(itemImage)
            val animatorSet = AnimatorSet()
            // All animators start together, and their startDelay values form one timeline. The
            // heart pops in from 0 to 1 within 40 ms and wobbles until 440 ms. It then grows to
            // 2.33 by 880 ms while fading out from 400 to 880 ms. It rises 180 px from 40 to 920
            // ms, so the set ends at 920 ms. Random.nextInt(4) gives index 0 to 3.
            animatorSet.play(createScaleAnimator(itemImage, "scaleX", 0f, 1f, 40, 0))
                .with(createScaleAnimator(itemImage, "scaleY", 0f, 1f, 40, 0))
                .with(createScaleAnimator(itemImage, "scaleX", 1f, 0.85f, 40, 40))
                .with(createScaleAnimator(itemImage, "scaleY", 1f, 0.85f, 40, 40))
                .with(createScaleAnimator(itemImage, "scaleX", 0.85f, 0.9f, 40, 120))
                .with(createScaleAnimator(itemImage, "scaleY", 0.85f, 0.9f, 40, 120))
                .with(createScaleAnimator(itemImage, "scaleX", 0.9f, 0.88f, 80, 160))
                .with(createScaleAnimator(itemImage, "scaleY", 0.9f, 0.88f, 80, 160))
                .with(createScaleAnimator(itemImage, "scaleX", 0.88f, 0.9f, 40, 360))
                .with(createScaleAnimator(itemImage, "scaleY", 0.88f, 0.9f, 40, 360))
                .with(createScaleAnimator(itemImage, "scaleX", 0.9f, 1.03f, 40, 400))
                .with(createScaleAnimator(itemImage, "scaleY", 0.9f, 1.03f, 40, 400))
                .with(createScaleAnimator(itemImage, "scaleX", 1.03f, 2.33f, 440, 440))
                .with(createScaleAnimator(itemImage, "scaleY", 1.03f, 2.33f, 440, 440))
                .with(createRotationAnimator(itemImage, 0, 0, num[Random.nextInt(4)]))
                .with(createAlphaAnimator(itemImage, 0f, 1f, 40, 0))
                .with(createAlphaAnimator(itemImage, 1f, 0f, 480, 400))
                .with(createTranslationYAnimator(itemImage, 0f, -180f, 880, 40))
            animatorSet.start()
            // The listener is attached right after start. It still receives the end event because
            // the set runs for 920 ms.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // removeViewInLayout detaches the heart without requesting a new layout pass.
                    removeViewInLayout(itemImage)//动画结束时，移除当前的imageview
                }
            })

            // The listener is called once for each heart created.
            listener?.onDoubleClick()
        }
        return super.onTouchEvent(event)
    }

    /**
     * 创建缩放动画
     */
    fun createScaleAnimator(view: View, propertyName: String, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        // propertyName must name a float property of view, such as "scaleX" or "scaleY".
        val scaleAnimator: ObjectAnimator = ObjectAnimator.ofFloat(view, propertyName, from, to)
        scaleAnimator.interpolator = LinearInterpolator()
        scaleAnimator.startDelay = delay
        scaleAnimator.duration = duration
        return scaleAnimator
    }

    /**
     * 创建不透明度动画
     */
    fun createAlphaAnimator(view: View, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        val alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        alphaAnimator.interpolator = LinearInterpolator()
        alphaAnimator.duration = duration
        alphaAnimator.startDelay = delay
        return alphaAnimator
    }

    /**
     * 创建旋转动画
     */
    fun createRotationAnimator(view: View, duration: Long, delay: Long, vararg values: Float): ObjectAnimator {
        // With a single value, the animator goes from the view's current rotation to that value.
        // Because the duration is 0, the angle is set at once.
        val rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", *values)
        rotationAnimator.duration = duration
        rotationAnimator.startDelay = delay
        // This identity interpolator gives linear progress.
        rotationAnimator.interpolator = TimeInterpolator { input ->
            input
        }
        return rotationAnimator
    }

    /**
     * 创建平移动画
     */
    fun createTranslationYAnimator(view: View, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        val translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", from, to)
        translationYAnimator.interpolator = LinearInterpolator()
        translationYAnimator.startDelay = delay
        translationYAnimator.duration = duration
        return translationYAnimator
    }

    var listener: IClickTwoListener? = null
    /**
     * 点赞的接口
     */
    interface IClickTwoListener{
        fun onDoubleClick()
    }

}
