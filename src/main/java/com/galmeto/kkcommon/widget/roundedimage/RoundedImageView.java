package com.galmeto.kkcommon.widget.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a rectangle with rounded corners (each corner its own radius: 0 top left,
 * 1 top right, 2 bottom right, 3 bottom left), with a border once a border colour is set.
 */
public class RoundedImageView extends AppCompatImageView {
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setCornerRadius(float radius) {
        for (int corner = 0; corner < 4; corner++) {
            radii[corner * 2] = radii[corner * 2 + 1] = radius;
        }
        invalidate();
    }

    public void setCornerRadius(int corner, int radius) {
        radii[corner * 2] = radii[corner * 2 + 1] = radius;
        invalidate();
    }

    /**
     * Draws a 2 dp border of this colour.
     */
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            rect.inset(borderWidth / 2, borderWidth / 2);
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(path, borderPaint);
        }
    }
}
