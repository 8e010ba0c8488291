/*
 * Draws a horizontal time bar on each invalidate: a background fill, a white marker at signSecond,
 * a progress fill, and white marks at the recorded split points. Positions are computed from
 * milliseconds against maxProgress. updateProgress with true records the new progress as a split
 * point. A value above the limit is clamped to maxProgress and is not recorded.
 */
package com.galmeto.meshow.main.videoedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SplitProgressBar extends View {

    private float progress = 0.0f;
    private int progressColor =  Color.parseColor("#ffd630");
    private int backgroundColor = Color.parseColor("#55000000");
    private int progressSplitColor = Color.WHITE;
    private int splitPointColor = Color.WHITE ;
    private Paint paint;

    private float viewWidth;
    private float viewHeight;
    /**
     * This is the width in milliseconds that each marker and split mark spans on the bar.
     */
    int segmentTime = 200; //ms

    private float progressStartX;
    private float barTop;
    private int maxSecond = 30 ;
    private int signSecond = 5 ;

    private boolean dirty = false ;
    /**
     * Computed from the default 30 seconds; setMaxSecond updates it, so progress is scaled
     * against the current limit.
     */
    private int maxProgress = maxSecond * 1000 ; //ms

    /**
     * Split positions are stored in milliseconds, so they are scaled again against maxProgress on
     * every draw.
     */
    private List<Float> splitPoints;
    public SplitProgressBar(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0.
        this(context, attrs,0);
        initPaint();
    }
    private void initPaint(){
        paint = new Paint();
        splitPoints = new ArrayList<>() ;
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#EFEFEF"));
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
    }
    public SplitProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on every draw, so a layout change is picked up without extra handling.
        viewWidth = getWidth();
        viewHeight = getHeight();

        paint.setColor(backgroundColor);
        paint.setStrokeWidth(10);
        progressStartX = 0;
        barTop = 0 ;

        canvas.drawRect(0, 0 , viewWidth, viewHeight , paint);

        // For example, with 200 ms against 30000 ms on a 300px view, segmentWidth is 2px and a
        // signSecond of 5 puts the marker at 5/30*300 = 50px.
        float segmentRatio = (float) segmentTime / maxProgress;
        float segmentWidth = segmentRatio * viewWidth;
        // Uses the current maxSecond, the same scale as the maxProgress used by progress and split points.
        float signPosition = (float)signSecond / maxSecond * viewWidth;

        paint.setColor(Color.WHITE);
        // draw the sign position marker
        canvas.drawRect(signPosition, barTop ,  signPosition + segmentWidth, viewHeight ,paint);

        paint.setColor(progressColor);
        // For example, progress 15000 against 30000 on a 300px view fills from 0 to 150px.
        canvas.drawRect(progressStartX, barTop ,progress / maxProgress * viewWidth, viewHeight ,paint);

        paint.setColor(splitPointColor);
        if (splitPoints.size() > 0){
            for (int i = 0; i < splitPoints.size(); i++) {
                float splitPoint = splitPoints.get(i);
                // Each split is a band segmentWidth wide, starting at its scaled millisecond
                // position.
                canvas.drawRect( splitPoint / maxProgress * viewWidth, barTop , splitPoint / maxProgress * viewWidth + segmentWidth, viewHeight ,paint);
            }
        }
    }

    /**
     * Both values are updated together so the sign marker, progress and splits share one scale.
     * Nothing is invalidated here; the change appears on the next redraw.
     */
    public void setMaxSecond(int maxSecond) {
        this.maxSecond = maxSecond;
        this.maxProgress = maxSecond * 1000;
    }

    public void setProgress(float progress) {
        // Sets the progress without recording a split point.
        updateProgress(progress,false);
    }

    public void setProgressBarBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    public void setProgressSplitColor(int color) {
        this.progressSplitColor = color;
    }

    public void setSginSecond(int signSecond) {
        // Nothing is invalidated here, so the marker moves only on the next redraw.
        this.signSecond = signSecond;
    }

    public void updateProgress(float progress, boolean inInvalidate) {
        // A value equal to maxProgress is accepted and can be recorded as a split.
        if(progress <= maxProgress){
            this.progress = progress;
            if(inInvalidate){
                splitPoints.add(progress);
            }

        }else {
            // A value above the limit is clamped. It is never added to splitPoints, even when
            // inInvalidate is true.
            this.progress = maxProgress ;
        }
        // Redraws in both branches, so a clamped value still refreshes the bar.
        invalidate();
    }
}
