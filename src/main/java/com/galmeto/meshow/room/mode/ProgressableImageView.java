/*
 * An ImageView that sizes itself to its bitmap, or to a 75 by 57 dp box for resources, and shades
 * the top of the image with half-transparent black according to progress. The constructor falls
 * back to display metrics when AppConfig.density was 0 at class load, and this fallback also
 * updates the shared static density.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.galmeto.meshow.AppConfig;

/**
 * 用来显示当前加载进度的 image view
 */
public class ProgressableImageView extends ImageView {

    private static final String tag = ProgressableImageView.class.getSimpleName();

    private static final int placeholderColor = Color.parseColor("#B0B0B0");
    private static float density =  AppConfig.density;
    private static final int overlayColor = Color.parseColor("#80000000");

    private final Drawable placeholderDrawable = new ColorDrawable(placeholderColor);
    private Paint overlayPaint;

    private float viewWidth = density * 75;
    private float viewHeight = density * 57;

    private double progress = 100;

    public ProgressableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        overlayPaint = new Paint();
        overlayPaint.setColor(overlayColor);

        // Sizes computed from a zero density would make the view 0 by 0.
        if(density == 0 || viewWidth == 0 || viewHeight == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            density = dm.density;
            viewWidth = 75 * density;
            viewHeight = 57 * density;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shaded strip is viewHeight minus the progress share: at density 3, viewHeight is 171
        // and progress 40 shades 171 - 68 = 103 px, while progress 100 shades nothing.
        canvas.drawRect(0, 0, viewWidth, viewHeight - (int) (viewHeight * progress / 100), overlayPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips super and ignores the parent's specs, so the size is always the current bitmap or
        // placeholder size.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or recycled bitmap is ignored, so the previous image and size stay.
        if(bm == null || bm.isRecycled())
            return;

        viewWidth = bm.getWidth();
        viewHeight = bm.getHeight();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        // Resets to the placeholder box, since a previous bitmap may have changed the size.
        viewWidth = 75 * density;
        viewHeight = 57 * density;
        super.setImageResource(resId);
    }
}
