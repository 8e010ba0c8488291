// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/** A web of spokes, one per entry index, with each data set drawn as a polygon over it. */
public class RadarChart extends Chart<RadarData> {

    private final YAxis mYAxis = new YAxis();
    private float mWebLineWidth = 2.5f;
    private float mWebLineWidthInner = 1.5f;
    private int mWebColor = 0xff7a7a7a;
    private int mWebColorInner = 0xff7a7a7a;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    /** Width of the spokes, in dp. */
    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    /** Width of the rings, in dp. */
    public void setWebLineWidthInner(float width) {
        mWebLineWidthInner = width;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int spokes = 0;
        for (IRadarDataSet set : mData.getDataSets()) {
            spokes = Math.max(spokes, ((RadarDataSet) set).getEntryCount());
        }
        if (spokes < 3) {
            return;
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float labelSpace = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mTextPaint.getFontSpacing() * 2.5f : 0f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - labelSpace;
        if (radius <= 0) {
            return;
        }
        float yMin = mYAxis.min(Math.min(0f, mData.getYMin()));
        float yMax = mYAxis.max(mData.getYMax());
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(mWebLineWidthInner));
        // The web is drawn fully opaque, whereas MPAndroidChart applies a web alpha of 150 by
        // default.
        mPaint.setColor(mWebColorInner);
        int rings = mYAxis.getLabelCount() - 1;
        for (int ring = 1; ring <= rings; ring++) {
            canvas.drawPath(polygon(cx, cy, radius * ring / rings, spokes, null, 0, 1), mPaint);
        }
        mPaint.setStrokeWidth(dp(mWebLineWidth));
        mPaint.setColor(mWebColor);
        // Spoke 0 always points straight up and the chart cannot be rotated, unlike
        // MPAndroidChart's RadarChart, which lets the user rotate it by touch by default.
        for (int i = 0; i < spokes; i++) {
            canvas.drawLine(cx, cy, pointX(cx, radius, i, spokes), pointY(cy, radius, i, spokes), mPaint);
        }
        for (IRadarDataSet iSet : mData.getDataSets()) {
            drawSet(canvas, (RadarDataSet) iSet, cx, cy, radius, spokes, yMin, yMax);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = radius + mTextPaint.getFontSpacing();
            for (int i = 0; i < spokes; i++) {
                canvas.drawText(mXAxis.label(i), pointX(cx, labelRadius, i, spokes),
                        pointY(cy, labelRadius, i, spokes) + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    private void drawSet(Canvas canvas, RadarDataSet set, float cx, float cy, float radius, int spokes, float yMin, float yMax) {
        List<RadarEntry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path path = polygon(cx, cy, radius, values.size(), values, yMin, yMax);
        if (set.isDrawFilledEnabled()) {
            if (set.getFillDrawable() != null) {
                canvas.save();
                canvas.clipPath(path);
                set.getFillDrawable().setBounds(0, 0, getWidth(), getHeight());
                set.getFillDrawable().draw(canvas);
                canvas.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                canvas.drawPath(path, mPaint);
            }
        }
        if (set.getLineWidth() > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < values.size(); i++) {
            float r = radius * (values.get(i).getValue() - yMin) / (yMax - yMin);
            float px = pointX(cx, r, i, spokes);
            float py = pointY(cy, r, i, spokes);
            Drawable icon = values.get(i).getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() / 2 : (int) dp(6);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() / 2 : (int) dp(6);
                icon.setBounds((int) px - w, (int) py - h, (int) px + w, (int) py + h);
                icon.draw(canvas);
            }
            if (mData.isDrawValues()) {
                // Values are formatted with the y axis label formatter, not with the data set's
                // value formatter as in MPAndroidChart.
                canvas.drawText(mYAxis.label(values.get(i).getValue()), px, py - dp(4), mTextPaint);
            }
        }
    }

    /** The polygon through each spoke at radius (or, with values, at each value's distance). */
    private Path polygon(float cx, float cy, float radius, int count, List<RadarEntry> values, float yMin, float yMax) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = values == null ? radius : radius * (values.get(i).getValue() - yMin) / (yMax - yMin);
            float x = pointX(cx, r, i, count);
            float y = pointY(cy, r, i, count);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    private static float pointX(float cx, float r, int index, int count) {
        return cx + (float) (r * Math.sin(2 * Math.PI * index / count));
    }

    private static float pointY(float cy, float r, int index, int count) {
        return cy - (float) (r * Math.cos(2 * Math.PI * index / count));
    }
}
