// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image under a crop frame of a given ratio (inside a margin), shading the rest; drags
 * and pinches move the image, which always covers the frame. crop() returns the framed part.
 */
public class CropImageView extends ImageView {

    private int ratioX = 1;
    private int ratioY = 1;
    private int margin;
    private boolean circle;
    private boolean showGrid;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private Drawable fitted;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0x99000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffffffff);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    public void setCropRatio(int x, int y) {
        ratioX = Math.max(1, x);
        ratioY = Math.max(1, y);
        requestLayout();
    }

    public void setCropMargin(int margin) {
        this.margin = margin;
        requestLayout();
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float width = getWidth() - 2f * margin;
        float height = width * ratioY / ratioX;
        float maxHeight = getHeight() - 2f * margin;
        if (height > maxHeight) {
            height = maxHeight;
            width = height * ratioX / ratioY;
        }
        frame.set((getWidth() - width) / 2f, (getHeight() - height) / 2f, (getWidth() + width) / 2f, (getHeight() + height) / 2f);
        fitted = null;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = null;
        fitImage();
    }

    /** Scales the image to just cover the frame, centred on it. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || fitted == drawable || frame.isEmpty()
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        fitted = drawable;
        float scale = Math.max(frame.width() / drawable.getIntrinsicWidth(), frame.height() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - drawable.getIntrinsicWidth() * scale / 2f,
                frame.centerY() - drawable.getIntrinsicHeight() * scale / 2f);
        setImageMatrix(matrix);
    }

    /** Moves (and if needed scales) the image back so that it covers the frame. */
    private void keepCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(image);
        float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
        if (grow > 1f) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(image);
        }
        float dx = image.left > frame.left ? frame.left - image.left : Math.max(0, frame.right - image.right);
        float dy = image.top > frame.top ? frame.top - image.top : Math.max(0, frame.bottom - image.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circle) {
            shade.addOval(frame, Path.Direction.CW);
        } else {
            shade.addRect(frame, Path.Direction.CW);
        }
        canvas.drawPath(shade, maskPaint);
        if (circle) {
            canvas.drawOval(frame, linePaint);
        } else {
            canvas.drawRect(frame, linePaint);
        }
        if (showGrid) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3f;
                float y = frame.top + frame.height() * i / 3f;
                canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
                canvas.drawLine(frame.left, y, frame.right, y, linePaint);
            }
        }
    }

    /** The part of the image inside the frame, at the image's own resolution; null without an image. */
    public Bitmap crop() {
        Drawable drawable = getDrawable();
        if (drawable == null || frame.isEmpty()) {
            return null;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        int width = Math.max(1, Math.round(frame.width() / scale));
        int height = Math.max(1, Math.round(frame.height() / scale));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(-frame.left, -frame.top);
        if (circle) {
            Path clip = new Path();
            clip.addOval(frame, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        canvas.concat(matrix);
        drawable.draw(canvas);
        return out;
    }
}
