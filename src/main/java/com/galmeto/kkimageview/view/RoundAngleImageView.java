/*
 * Clips the image to a rounded rectangle whose four corners are switched on or off one by one,
 * then strokes the same outline as a border. The setters only store the radius, the border and the
 * corner flags, and then call invalidate. onDraw rebuilds the path from that state on every draw,
 * so the setters may be called in any order.
 */
package com.galmeto.kkimageview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners, each corner chosen on its own, with an optional border
 * drawn along the rounded outline.
 */
public class RoundAngleImageView extends ImageView {
    /**
     * These objects are reused on every draw and are reset or set before use, so onDraw allocates
     * only the radii array.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    /**
     * Border width in pixels. The default of 0 draws no border and leaves the outline at the
     * view's edges.
     */
    private int borderWidth;
    /** Top left, top right, bottom right, bottom left. */
    private final boolean[] corners = {true, true, true, true};

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBorder(int color, int width) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        borderWidth = width;
        invalidate();
    }

    public void setRoundCorners(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        corners[0] = topLeft;
        corners[1] = topRight;
        corners[2] = bottomRight;
        corners[3] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the outline, so moving the outline in by half the width keeps
        // the whole border inside the view. For example, width 4 on a 100 by 100 view gives a
        // rectangle from 2 to 98, and the image is clipped to that same rectangle.
        float inset = borderWidth / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // Each corner takes an x and a y radius, in the order top left, top right, bottom
            // right, bottom left, which is the order addRoundRect reads and the order corners
            // holds. A corner that is switched off gets 0 and stays square.
            radii[2 * i] = radii[2 * i + 1] = corners[i] ? radius : 0;
        }
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving and restoring limits the clip to the image, so the border drawn afterwards is not
        // cut by the path.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
