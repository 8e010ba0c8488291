/*
 * Animates loading text by appending zero to three dots to a fixed base text in a repeating loop.
 * The base text is captured on the first attach. The animator starts on every attach and is
 * cancelled on detach, which restores the base text. setOtherText cancels the animation and shows
 * different text instead.
 */
package com.galmeto.kkcommon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class DotTextView extends TextView {

    private int duration = 800;//默认持续时间

    private ValueAnimator animator;

    private String baseText;

    private Paint paint;


    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    private void initAnimator() {
        // Values run linearly from 0 to 4; 4 appears only at the end of a cycle and, like 0, maps
        // to no dots, so a cycle shows no dots, then one, two and three.
        animator = ValueAnimator.ofInt(0, 4);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int number = (int) animation.getAnimatedValue();
                // baseText is the text the view had when first attached.
                String text = baseText + buildDots(number);
                setText(text);
            }
        });

        paint = new Paint();
    }

    private String buildDots(int number) {
        String s = "";
        switch (number) {
            case 1:
                s = ".";
                break;
            case 2:
                s = "..";
                break;
            case 3:
                s = "...";
                break;
        }
        return s;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Captured only once, so text set later by setText or setOtherText never becomes the base;
        // a view with no text yields an empty base.
        if (baseText == null) {
            baseText = getText().toString();
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOtherText(String loginText) {
        // Cancelling first keeps the next frame from overwriting the new text with the base text
        // and dots.
        animator.cancel();
        setText(loginText);
    }

    public void stopAnimation() {
        animator.cancel();
        // Puts back the base text without dots; if the view was never attached, baseText is still
        // null, which TextView shows as empty.
        this.setText(baseText);
    }

    protected int getDotGravity() {
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }
}
