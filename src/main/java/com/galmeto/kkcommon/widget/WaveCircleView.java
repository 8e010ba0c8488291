/*
 * Draws expanding white ring outlines at random points inside the view and fades them out as they
 * grow. While the view is attached, a repeating runnable adds one ring roughly every emitInterval
 * ms. onDraw draws each live ring, drops expired ones, and keeps redrawing every 40 ms while any
 * remain. Ring radius and alpha are derived from the wall-clock time elapsed since the ring was
 * created, so each ring only needs its start time and center.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WaveCircleView extends View{
    //扩散周期
    private long waveDuration = 10000;
    //扩散间隔
    private int emitInterval = 5000;
    private Paint paint;
    private Interpolator interpolator = new LinearInterpolator();
    //起点半径
    private int minRadius = 1;
    //终点半径
    private int maxRadius;
    private int viewWidth;
    private int viewHeight;
    private Context context;
    private boolean running;
    /**
     * Used on the UI thread only: emitCircle adds rings from a posted runnable, and onDraw
     * iterates over and removes them.
     */
    private List<Circle> circles = new ArrayList<>();
    Random random = new Random();
    //上次扩散时间
    private long lastCircleTime;
    //随机赋予圆心坐标
    private int randomX, randomY;

    public WaveCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }
    private Runnable emitRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once running is false: the view sets it while attached to a window.
            if (running) {
                emitCircle();
                postDelayed(emitRunnable, emitInterval);
            }
        }
    };

    private int getRandomX() {
        // The nextInt bound is width + 1, so centers range over 0..viewWidth inclusive; before
        // sizing the width is 0 and every center is 0.
        randomX = random.nextInt(viewWidth + 1);
        return randomX;
    }

    private int getRandomY() {
        randomY = random.nextInt(viewHeight + 1);
        return randomY;
    }

    private void emitCircle() {
        long currentTime = System.currentTimeMillis();
        // Keeps rings from being emitted faster than emitInterval even if the runnable fires more
        // often.
        if (currentTime - lastCircleTime < emitInterval) {
            return;
        }
        Circle circle = new Circle(getRandomX(),getRandomY());
        circles.add(circle);
        // Restarts the draw loop, since onDraw only schedules redraws while circles exist.
        invalidate();
        lastCircleTime = currentTime;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(Util.dpToPxContext(context, 4.0f));
    }

    public boolean getRunning() {
        return running;
    }

    private class Circle {
        private long startTime;
        //扩散中心点坐标
        private int centerX,centerY;

        public Circle(int x, int y){
            startTime = System.currentTimeMillis();
            centerX = x;
            centerY = y;
        }

        /**
         * Grows linearly from minRadius to maxRadius over waveDuration; e.g. halfway through with
         * maxRadius 400 the radius is 1 + 0.5 × 399 = 200.5.
         */
        public float getRadius() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / waveDuration;
            return minRadius + interpolator.getInterpolation(percent) * (maxRadius - minRadius);

        }

        public int getAlpha() {
            // Alpha falls linearly from 51 to 0 over the ring's life; halfway it is (1 - 0.5) × 51
            // = 25 after truncation.
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / waveDuration;
            //最大透明度 51，即 255 的 20%
            return (int) ((1 - interpolator.getInterpolation(percent)) * 51f);
        }

        public int getCenterX() {
            return centerX;
        }

        public int getCenterY() {
            return centerY;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // Rings older than waveDuration are removed through the iterator, which avoids
            // concurrent-modification errors; the radius and alpha getters are only called inside
            // this bound, where percent stays below 1.
            if (System.currentTimeMillis() - circle.startTime < waveDuration) {
                paint.setAlpha(circle.getAlpha());
                canvas.drawCircle(circle.getCenterX(),circle.getCenterY(), circle.getRadius(), paint);
            }
            else {
                iterator.remove();
            }
        }
        // Redraws stop once the list is empty and resume when emitCircle invalidates.
        if (circles.size() > 0) {
            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        post(emitRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(emitRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Rings grow to the shorter side, so on a 300×500 view maxRadius is 300.
        maxRadius = Math.min(viewWidth,viewHeight);
    }
}
