// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/** Lines through the entries over the x axis, straight or as horizontal beziers, filled below if asked. */
public class LineChart extends Chart<LineData> {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /**
     * MPAndroidChart leaves the grid background off by default, but this stub draws it unless it
     * is turned off.
     */
    private boolean mDrawGridBackground = true;
    private final RectF mContent = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        XAxis x = mXAxis;
        float labelHeight = 0f;
        mTextPaint.setTextSize(dp(x.getTextSize()));
        if (x.isEnabled() && x.isDrawLabelsEnabled()) {
            labelHeight = mTextPaint.getFontSpacing() + dp(4);
        }
        float top = getPaddingTop() + dp(8) + (x.getPosition() == XAxis.XAxisPosition.TOP ? labelHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - dp(8) - (x.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelHeight : 0);
        mContent.set(getPaddingLeft() + dp(8), top, getWidth() - getPaddingRight() - dp(8), bottom);
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        float xMin = x.min(mData.getXMin());
        float xMax = x.max(mData.getXMax());
        // The lower end always includes zero and no extra space is added at either end, unlike
        // MPAndroidChart, which by default pads the data range by ten percent at the top and
        // bottom. Neither y axis is drawn here.
        float yMin = mAxisLeft.min(Math.min(0f, mData.getYMin()));
        float yMax = mAxisLeft.max(mData.getYMax());
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xfff0f0f0);
            canvas.drawRect(mContent, mPaint);
        }
        if (x.isEnabled()) {
            drawXAxis(canvas, xMin, xMax);
        }
        for (LineDataSet set : mData.getDataSets()) {
            drawSet(canvas, set, xMin, xMax, yMin, yMax);
        }
    }

    private float px(float value, float min, float max) {
        return mContent.left + (value - min) / (max - min) * mContent.width();
    }

    private float py(float value, float min, float max) {
        return mContent.bottom - (value - min) / (max - min) * mContent.height();
    }

    private void drawXAxis(Canvas canvas, float min, float max) {
        int count = mXAxis.getLabelCount();
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(0xffd0d0d0);
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            float xPos = px(value, min, max);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(xPos, mContent.top, xPos, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                float yPos = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? mContent.bottom + dp(4) + mTextPaint.getTextSize()
                        : mContent.top - dp(4);
                canvas.drawText(mXAxis.label(value), xPos, yPos, mTextPaint);
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float xMin, float xMax, float yMin, float yMax) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path line = new Path();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < values.size(); i++) {
            float cx = px(values.get(i).getX(), xMin, xMax);
            float cy = py(values.get(i).getY(), yMin, yMax);
            if (i == 0) {
                line.moveTo(cx, cy);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float reach = (cx - prevX) * set.getCubicIntensity();
                line.cubicTo(prevX + reach, prevY, cx - reach, cy, cx, cy);
            } else {
                line.lineTo(cx, cy);
            }
            prevX = cx;
            prevY = cy;
        }
        drawFill(canvas, set, line, px(values.get(0).getX(), xMin, xMax), prevX);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(line, mPaint);
        boolean circles = set.isDrawCirclesEnabled();
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        for (Entry e : values) {
            float cx = px(e.getX(), xMin, xMax);
            float cy = py(e.getY(), yMin, yMax);
            if (circles) {
                canvas.drawCircle(cx, cy, dp(3), mPaint);
            }
            if (mData.isDrawValues()) {
                // Point values are formatted with the x axis label formatter, not with a value
                // formatter on the data set as in MPAndroidChart.
                canvas.drawText(mXAxis.label(e.getY()), cx, cy - dp(5), mTextPaint);
            }
        }
    }

    private void drawFill(Canvas canvas, LineDataSet set, Path line, float firstX, float lastX) {
        if (!set.isDrawFilledEnabled()) {
            return;
        }
        Path area = new Path(line);
        area.lineTo(lastX, mContent.bottom);
        area.lineTo(firstX, mContent.bottom);
        area.close();
        canvas.save();
        canvas.clipPath(area);
        if (set.getFillDrawable() != null) {
            set.getFillDrawable().setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
            set.getFillDrawable().draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            canvas.drawRect(mContent, mPaint);
        }
        canvas.restore();
    }
}
