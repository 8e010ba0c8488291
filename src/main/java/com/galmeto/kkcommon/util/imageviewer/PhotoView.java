/*
 * Three matrices build what is drawn: baseMatrix fits the drawable centred in the view, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is base followed by supp. Gestures arrive through
 * VersionedGestureDetector and the tap detector. Each one changes suppMatrix and calls
 * applyMatrix, which clamps the picture to the view and sets edgeReached. A new drawable or view
 * size resets both matrices and drops the zoom. ACTION_DOWN stops a running fling and holds the
 * parent off until onDrag hands the gesture back.
 */
package com.galmeto.kkcommon.util.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * ImageView that shows its picture fitted to the view and lets the user zoom it (pinch or double
 * tap, 1x to 3x), drag and fling it. A tap is a click, a long press a long click. While zoomed it
 * keeps the touch from the parent pager until the picture's edge is reached.
 */
public class PhotoView extends ImageView implements VersionedGestureDetector.OnGestureListener {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * getScale reads the X scale of this matrix, so 1 means the fitted size and 3 is the largest
     * zoom.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * getDisplayRect reuses this object, so the rectangle it returns is overwritten by the next
     * call.
     */
    private final RectF displayRect = new RectF();
    private VersionedGestureDetector scaleDragDetector;
    private GestureDetector tapDetector;
    private OverScroller scroller;
    private Bitmap sourceBitmap;
    /**
     * applyMatrix rewrites this on every change. It is true when the picture can't move further
     * sideways.
     */
    private boolean edgeReached = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDragDetector = new VersionedGestureDetector(context, this);
        scroller = new OverScroller(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x this jumps to 2x, otherwise back to 1x. At 2.5x the factor passed is 1
                // / 2.5 = 0.4, zooming about the tapped point.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Keeps the loaded picture on this view, so it is shown again when the view is re-attached. */
    public void cacheBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        cacheBitmap(bitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getDrawable() == null && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            setImageBitmap(sourceBitmap);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets the src drawable before this class's fields exist.
        if (scroller != null)
            resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the fit, so the zoom is dropped and the picture is refitted.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture there is nothing to zoom, so the view behaves as a plain ImageView.
        if (getDrawable() == null)
            return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            // The pager is held off from the start of every gesture; onDrag gives the gesture
            // back.
            requestParentIntercept(false);
        }
        tapDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The translation is applied first. applyMatrix then pulls back any move that would leave
        // a gap, and that pull-back is what sets edgeReached.
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // Let the pager take the gesture once the picture can't move further that way.
        if (!scaleDragDetector.isScaling() && (getScale() <= MIN_SCALE || edgeReached)) {
            requestParentIntercept(true);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null)
            return;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Scroller coordinates are the picture's scroll offset. A picture whose left edge sits at
        // -120 starts at x 120, and x runs from 0 to its width minus the view width, or only 0
        // when it is narrower.
        final int startLeft = Math.round(-rect.left);
        final int startTop = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - width));
        int maxY = Math.max(0, Math.round(rect.height() - height));
        scroller.fling(startLeft, startTop, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
        postOnAnimation(new Runnable() {
            int currentX = startLeft;
            int currentY = startTop;

            @Override
            public void run() {
                // Stops rescheduling once the fling ends or a new touch force-finishes the
                // scroller.
                if (scroller.isFinished() || !scroller.computeScrollOffset())
                    return;
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Each frame moves the picture by the change in offset since the last frame, so a
                // growing offset pushes it the opposite way on screen.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                applyMatrix();
                currentX = newX;
                currentY = newY;
                postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the result to 1..3. At 2.5x a factor of 1.5 gives 3.75, which is clamped to 3, so
        // the matrix is scaled by 3 / 2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void requestParentIntercept(boolean allow) {
        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(!allow);
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null)
            return null;
        // Maps the drawable's own bounds through base and then supp, giving where the picture lies
        // inside the view's content area.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Until the view is measured, or when the drawable has no intrinsic size, baseMatrix stays
        // the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture inside the view (centred where smaller), then draws with it. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0, dy = 0;
            // Only horizontal clamping affects edgeReached.
            edgeReached = false;
            if (rect.width() <= viewWidth) {
                // A picture narrower than the view is centred: one 600 wide at left 0 in a
                // 1000-wide view moves by 200.
                dx = (viewWidth - rect.width()) / 2 - rect.left;
                edgeReached = true;
            } else if (rect.left > 0) {
                dx = -rect.left;
                edgeReached = true;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
                edgeReached = true;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
