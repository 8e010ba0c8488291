// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

/** A data set whose line can be filled below (line chart) or inside (radar chart). */
public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    protected boolean mDrawFilled;
    protected int mFillColor = 0xff8cebff;
    protected int mFillAlpha = 85;
    protected Drawable mFillDrawable;

    public LineRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    /** Whether the area is filled. */
    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    /** The fill's colour (its alpha comes from setFillAlpha). */
    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    /** Fills with this drawable instead of a colour. */
    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    /** The fill colour with the fill alpha applied. */
    public int getFillColor() {
        // Unlike MPAndroidChart, which returns the colour as set, this merges in the alpha: 85 and
        // 0xff8cebff give 0x558cebff.
        return (mFillAlpha << 24) | (mFillColor & 0xffffff);
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }
}
