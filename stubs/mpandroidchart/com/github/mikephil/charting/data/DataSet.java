// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries drawn in one colour. */
public abstract class DataSet<T extends Entry> {
    protected List<T> mValues;
    protected String mLabel;
    protected int mColor = 0xff8cebff;
    protected float mLineWidth = 1f;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
        mLabel = label;
    }

    public void setValues(List<T> values) {
        mValues = values == null ? new ArrayList<>() : values;
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        // Stored unclamped; MPAndroidChart caps it at 10 dp and converts it to pixels.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
