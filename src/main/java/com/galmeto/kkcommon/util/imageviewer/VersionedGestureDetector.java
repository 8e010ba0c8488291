/*
 * Every event goes to a ScaleGestureDetector first, so isScaling is current when a move is
 * handled; one pointer is then tracked for drag and fling. A drag starts once the finger has moved
 * touchSlop from where it went down, and no drag deltas are sent while a pinch is in progress. A
 * VelocityTracker lives from ACTION_DOWN until up or cancel, where it is recycled.
 */
package com.galmeto.kkcommon.util.imageviewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drag, fling and pinch-scale callbacks for the zoomable image views.
 */
public class VersionedGestureDetector {

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        /**
         * Velocities are in pixels per second with the sign flipped, as PhotoView passes them to
         * its scroller.
         */
        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;

    public VersionedGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A factor that isn't a finite number is dropped rather than used to scale the
                // matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor))
                    return false;
                VersionedGestureDetector.this.listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                if (!dragging) {
                    // Example with a touchSlop of 8: moves of 5 and then 10 pixels from the down
                    // point start the drag on the second move. That onDrag carries the whole 10,
                    // because lastTouch only advances once dragging.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging && !scaleDetector.isInProgress()) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                }
                if (velocityTracker != null)
                    velocityTracker.addMovement(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    velocityTracker.addMovement(ev);
                    // 1000 gives the velocity in pixels per second. A fling needs either axis to
                    // reach at least the system's minimum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        listener.onFling(lastTouchX, lastTouchY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from the finger that stays down.
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                lastTouchX = ev.getX(index);
                lastTouchY = ev.getY(index);
                break;
            default:
                break;
        }
        return true;
    }
}
