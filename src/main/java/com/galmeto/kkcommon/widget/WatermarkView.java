/*
 * Shows a fixed logo image that pulses its alpha. Each run fades from opaque to a target level and
 * back, then schedules the next run through a handler message with what 1 about a minute later.
 * Each run also advances two small cycles held in fields: the duration alternates between 5 and 7
 * seconds, and the target opacity steps through 50, 30 and 80 percent. The constructor starts the
 * first run, attach restarts only when no run is pending, and detach removes the pending message
 * and cancels the animator.
 */
package com.galmeto.kkcommon.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;

public class WatermarkView extends AppCompatImageView {
    private final String logTag = WatermarkView.class.getSimpleName();
    private ObjectAnimator alphaAnimator;
    /**
     * Divisor that turns a percent value into an alpha fraction, e.g. 50 becomes 0.5f.
     */
    private final float transparencyScale = 100f;//相对于设置透明度比例
    private int logoDuration = 7;//logo动画时长：7,5 秒
    private int logoTransparency = 80;//logo动画透明度：80,50,30 循环
    //60 s
    private final int refreshIntervalMs = 60 * 1000;

    /**
     * Message what 1 is the only message used here, and it triggers the next pulse.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                startLogoAnimation();
            }
        }
    };
    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Alternates the stored duration: starting from 7, the first call returns 5, the next returns
     * 7, then 5 again; any stored value other than 5 yields 5.
     */
    private int getLogoAnimationDuration() {
        int dur = 7;
        if (logoDuration != 5) {
            dur = 5;
        } else {
            dur = 7;
        }
        logoDuration = dur;
        return dur;
    }

    /**
     * Advances the stored opacity from 80 to 50 to 30 and back to 80, so the first call returns
     * 50; a value outside that cycle yields 10.
     */
    private int getLogoAnimationTransparent() {
        int trans = 80;
        if (logoTransparency == 80) {
            trans = 50;
        } else if (logoTransparency == 50) {
            trans = 30;
        } else if (logoTransparency == 30) {
            trans = 80;
        } else {
            trans = 10;
        }
        logoTransparency = trans;
        return trans;
    }

    private void init() {
        setFocusable(false);
        setClickable(false);
        setImageResource(R.drawable.watermark_logo);
        setAlpha(1.0f);
        startLogoAnimation();
    }

    public void startLogoAnimation() {
        Log.logInfo(logTag, ">>>>startLogoAmination ");
        int transparent = getLogoAnimationTransparent();
        int durSec = getLogoAnimationDuration();
        Log.logTaskMessage(logTag, "start logo aniamtion dur=" + durSec + ",trans : " + transparent);
        if (alphaAnimator == null) {
            // Created once and reused; later runs only replace the end value.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, transparent / transparencyScale);
            alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            // Reverse mode with one repeat plays fade-out then fade-in, so each leg gets half the
            // total, e.g. 5 s gives 2500 ms per leg.
            alphaAnimator.setRepeatCount(1);
        } else {
            alphaAnimator.setFloatValues(1f, transparent / transparencyScale);
        }
        alphaAnimator.setDuration(durSec * 1000 / 2);
        alphaAnimator.start();
        // Dropping any pending message keeps a single scheduled run even when this is called from
        // several paths; the delay is refreshIntervalMs plus durSec in ms, e.g. 60005.
        handler.removeMessages(1);
        handler.sendMessageDelayed(handler.obtainMessage(1), refreshIntervalMs + durSec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already queues a message, so the first attach does not start a second
        // run; after a detach clears it, attach restarts the pulse.
        if (!handler.hasMessages(1)) {
            startLogoAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
