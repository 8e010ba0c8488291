/*
 * Round image view whose picture can spin. startRotation builds a ValueAnimator over 0 to 360
 * degrees. Its update listener stores each value in rotationAngle and invalidates the view. onDraw
 * then rotates the canvas by that angle about the centre and draws a circle with the parent's
 * circleRadius and circlePaint. The rotation stops through cancelAnimation or when the view leaves
 * its window.
 */
package com.galmeto.meshow.util.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.galmeto.kkcommon.widget.CircleImageView;

/**
 * 可旋转的圆形 ImageView
 */
public class BackPlayImageView extends CircleImageView {

    private float rotationAngle;

    public BackPlayImageView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public BackPlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ValueAnimator rotateAnimator;


    /**
     * 离开窗口时停止旋转动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is painted at all, since the parent's drawing is not called
        // either.
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The pivot is the centre, found by integer division; for a 100x100 view the canvas turns
        // about (50, 50).
        canvas.rotate(rotationAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // super.onDraw is not called, so what appears comes only from the parent's circlePaint,
        // drawn under the current rotation.
        canvas.drawCircle(w / 2, h / 2, circleRadius, circlePaint);
    }

    @Override
    public void startRotation(){
        super.startRotation();
        // One full turn every 6 seconds; the animator is set up and started here.
        rotateAnimator = ValueAnimator.ofFloat(0, 360f);
        rotateAnimator.setDuration(6 * 1000);
        // 匀速旋转
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // 无限循环旋转
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat produces Float values, so the cast holds; the angle climbs from 0 to 360
                // and starts over on each repeat.
                Float valueFloat = (Float) animation.getAnimatedValue();
                rotationAngle = (valueFloat);
                invalidate();
            }
        });
        rotateAnimator.start();
    }


    /**
     * 停止旋转动画
     */
    public void cancelAnimation() {
        // rotateAnimator is null until startRotation has run, so cancelling before that does
        // nothing.
        if (rotateAnimator != null)
            rotateAnimator.cancel();
    }
}
