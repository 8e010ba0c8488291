/*
 * Draws everything inside this frame in grayscale by drawing into a layer whose paint has a
 * zero-saturation colour filter. createGrayContentLayout has the signature of a LayoutInflater
 * factory hook. It swaps in a gray frame only for the window's content frame, so the whole screen
 * turns gray while every other view inflates unchanged.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that draws itself and its children in grayscale; used as the window's content frame when
 * gray mode is on.
 */
public class GrayFrameLayout extends FrameLayout {
    private final Paint grayPaint = new Paint();

    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A saturation of 0 maps each colour to its gray luminance. The filter is applied when the
        // layer is composited on restore.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * A gray frame for the window's content FrameLayout (android:id/content); null for any other
     * view, which then inflates as usual.
     */
    public static View createGrayContentLayout(String name, Context context, AttributeSet attrs) {
        // The view is matched by its tag name and its android:id. A layout with no attributes, or
        // any other id, returns null.
        if ("FrameLayout".equals(name) && attrs != null
                && attrs.getIdAttributeResourceValue(View.NO_ID) == android.R.id.content) {
            return new GrayFrameLayout(context, attrs);
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A frame with no background may be drawn through dispatchDraw alone, without draw. The
        // children are therefore filtered here too, not only in draw.
        canvas.saveLayer(null, grayPaint);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer covers the background and, through super.draw, the children, so both come out
        // gray.
        canvas.saveLayer(null, grayPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
