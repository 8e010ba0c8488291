/*
 * Shows an image view whose drawing is clipped to a rounded rectangle. onLayout caches the view's
 * size, and onDraw builds a path from straight edges and quadratic corner curves from that size
 * and the radius. It then clips the canvas before the image is drawn. Below API 18 the view uses a
 * software layer, because canvas clipPath is not hardware-accelerated there.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.kkcommon.util.Util;

public class CornerView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * The radius is in pixels and defaults to 8.2dp converted.
     */
    int radius = Util.dpToPxDensity(8.2f);
    float width;
    float height;

    public CornerView(Context context) {
        this(context, null);
        // Constructors chain, so init runs once per constructor in the chain, up to three times.
        init(context, null);
    }

    public CornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped for views smaller than the radius. With a radius of 20, a 20×20 view
        // is drawn unclipped, because height must be strictly greater.
        if (width >= radius && height > radius) {
            Path path = new Path();
            path.moveTo(radius, 0);
            //左上
            path.lineTo(width - radius, 0);
            // Each corner is a quadratic curve whose control point is the corner itself, giving a
            // rounded corner of the given radius.
            path.quadTo(width, 0, width, radius);
            //右上
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            //右下
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            //左下
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            // The clip is set before super.onDraw so the image pixels stay inside the rounded
            // shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    /**
     * The new radius takes effect on the next draw, since no invalidate is requested here.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
