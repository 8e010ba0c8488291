// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its range (fixed or taken from the data), its labels and its grid lines. */
public abstract class AxisBase extends ComponentBase {
    protected Float mAxisMinimum;
    protected Float mAxisMaximum;
    protected int mLabelCount = 6;
    protected boolean mDrawLabels = true;
    protected boolean mDrawGridLines = true;
    protected float mO〇oO;
    protected ValueFormatter mValueFormatter;

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** How many labels the axis shows; force is accepted as given. */
    public void setLabelCount(int count, boolean force) {
        // The clamp to 2–25 labels matches MPAndroidChart, but force is dropped here, while the
        // library stores it to make the axis show exactly that many labels.
        mLabelCount = Math.max(2, Math.min(count, 25));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** Whether the axis' labels are drawn. */
    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    /** Whether grid lines are drawn across the chart at the labels. */
    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /** Kept as given; this stand-in draws nothing from it. */
    public void O〇oO(float value) {
        mO〇oO = value;
    }

    public float min(float dataMin) {
        return mAxisMinimum != null ? mAxisMinimum : dataMin;
    }

    public float max(float dataMax) {
        return mAxisMaximum != null ? mAxisMaximum : dataMax;
    }

    public String label(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value);
        }
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }
}
