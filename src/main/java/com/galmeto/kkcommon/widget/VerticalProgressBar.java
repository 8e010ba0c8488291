/*
 * Draws a pill-shaped track with a fill over it. The fill's share is currentCount / maxCount, held
 * between 0 and 1. Each setter redraws, so values can be changed in any order.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar that fills bottom-up (vertical, the default) or left to right with
 * currentCount / maxCount.
 */
public class VerticalProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxCount = 100;
    private float currentCount;
    private boolean vertical = true;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#33000000"));
        progressPaint.setColor(Color.parseColor("#FFFFB300"));
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Half the shorter side as the corner radius gives fully rounded ends on either
        // orientation.
        float radius = Math.min(w, h) / 2f;
        canvas.drawRoundRect(0, 0, w, h, radius, radius, backgroundPaint);
        // With maxCount of 0 or less the fill is empty. Values outside 0 to maxCount fill nothing
        // or everything. Example: 30 of 100 gives 0.3.
        float fraction = maxCount > 0 ? Math.max(0, Math.min(1, currentCount / maxCount)) : 0;
        if (vertical) {
            // The fill grows up from the bottom edge. Example: height 200 and fraction 0.3 fill
            // from y 140 to 200.
            canvas.drawRoundRect(0, h - h * fraction, w, h, radius, radius, progressPaint);
        } else {
            // The fill grows right from the left edge, up to w * fraction.
            canvas.drawRoundRect(0, 0, w * fraction, h, radius, radius, progressPaint);
        }
    }
}
