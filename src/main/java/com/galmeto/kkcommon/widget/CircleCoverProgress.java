/*
 * Draws a circular progress indicator over an ImageView: a filled background disc, an optional
 * outer ring, the image, and then a translucent wedge over it. Size changes rebuild the drawing
 * rectangle and paints, and the setters change colours or the wedge angle and redraw. The wedge
 * starts at 12 o'clock and its angle comes from setCurrent with setMax, or from setCurrentPercent.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.util.Util;

public class CircleCoverProgress extends ImageView {
    private Paint coverPaint;
    private int width,height;
    private RectF arcRect;//扇形路径
    private Paint circlePaint;
    private Paint bgPaint;
    /**
     * Whole degrees, recomputed by both setters and used directly as the drawArc sweep.
     */
    private int sweepAngle;//扇形的角度
    private int max;//一个进度周期的最大值

    public CircleCoverProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCoverProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(circlePaint != null){
            // With a ring colour set, the ring is drawn first and a background disc 1dp smaller on
            // top, leaving a 1dp border.
            canvas.drawCircle(width/2,height/2,width/2,circlePaint);
            canvas.drawCircle(width/2,height/2,width/2-Util.dpToPxDensity(1),bgPaint);
        }else{
            canvas.drawCircle(width/2,height/2,width/2,bgPaint);
        }

        super.onDraw(canvas);

            // Drawn after super.onDraw so the wedge covers the image, sweeping clockwise from the
            // top.
            canvas.drawArc(arcRect,-90,sweepAngle,true,coverPaint);
        }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The arc rectangle always matches the full view bounds, so the wedge reaches the edge of
        // the disc.
        arcRect = new RectF(0,0,w,h);
        // A colour set through setCorverColor before the first layout is kept; only a missing
        // paint gets the default.
        if(coverPaint == null){
            coverPaint = new Paint();
            coverPaint.setColor(Color.parseColor("#80333333"));
        }
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#8670c7"));
        bgPaint.setAntiAlias(true);
    }


    public void setCircleColor(int color){
        circlePaint =new Paint();
        circlePaint.setColor(color);
        circlePaint.setAntiAlias(true);
        invalidate();
    }
    public void setCorverColor(int color){
        if(coverPaint == null){
            coverPaint = new Paint();
        }
        coverPaint.setColor(color);
    }

    /**
     * 需在UI线程调用
     */
    public void setCurrent(Float current){
        // setMax must be given a nonzero value first; with max 200 and current 50, 50*360/200
        // gives a 90-degree wedge, and the view redraws only when the whole-degree angle changes.
        int sAngle = (int) (current*360/max);
        if(sAngle != sweepAngle){
            sweepAngle = sAngle;
            invalidate();
        }
    }

    /**
     * 需在UI线程调用
     */
    public void setCurrentPercent(Float percent){
        // A percent of 25 gives 25*360/100 = 90 degrees.
        int sAngle = (int) (percent*360/100);
        if(sAngle != sweepAngle){
            sweepAngle = sAngle;
            invalidate();
        }
    }

    public void setMax(int max) {
        this.max = max;
    }
}
