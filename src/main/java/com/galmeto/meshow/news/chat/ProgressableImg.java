/*
 * Image view that darkens its upper part with half-transparent black to show unfinished progress.
 * The size is cached in layout after the superclass lays out. onDraw covers from the top down to
 * the height still undone, and at the initial 100 percent the rectangle is empty.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.AppConfig;

public class ProgressableImg extends ImageView {

	private static final String logTag = ProgressableImg.class.getSimpleName();

    private static final int overlayColor = Color.parseColor("#80000000");

    private static float density;

    private Paint paint = new Paint();
    
	private float viewWidth;
	private float viewHeight;

    private double progressPercent = 100.0;

    public ProgressableImg(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skipped in the layout editor. Density comes from the app config and falls back to the
        // display metrics density.
        if(!isInEditMode()) {
        	density = AppConfig.density;
            paint.setColor(overlayColor);
            
            if(density == 0f || viewWidth == 0 || viewHeight == 0) {
                density = getResources().getDisplayMetrics().density;
            }
        }

    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        
        com.galmeto.meshow.util.Logger.info(logTag, "layout:" + getWidth() + " x " + getHeight());
        
        // Cached for onDraw; before the first layout both are 0 and the overlay has no area.
        viewWidth = getWidth();
        viewHeight = getHeight();
	}
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Drawn after the image so the overlay sits on top. For example, height 200 at 25 percent
     * gives 200 - (int)50.0 = 150, so the top 150 px are darkened.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // dark overlay over the part that is not yet done
        canvas.drawRect(0, 0, viewWidth, viewHeight - (int)(viewHeight * progressPercent / 100.0), paint);
    }

}
