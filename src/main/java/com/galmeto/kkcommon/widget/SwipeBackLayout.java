/*
 * Lets its first child be dragged along one axis with a ViewDragHelper. The drag follows the
 * finger within plus or minus one full size. offset holds the current shift. The listener hears
 * each move, and on release hears whether the drag went past a quarter of the size. The child is
 * then always settled back to (0, 0), driven frame by frame through computeScroll. The listener
 * can call setDragEnable(false) to freeze the drag in progress. Each new capture enables it again.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Lets its single child be dragged vertically or horizontally; a release past a quarter of the
 * size counts as a swipe to that edge (told to the listener), and the child always settles back.
 * The edge is the side the next content comes from: dragging up is BOTTOM, dragging right is LEFT.
 */
public class SwipeBackLayout extends ViewGroup {

    public enum DragEdge {LEFT, TOP, RIGHT, BOTTOM}

    public enum DragDirectMode {VERTICAL, HORIZONTAL}

    public interface SwipeBackListener {
        void onViewPositionChanged(float fractionAnchor, float fractionScreen, DragEdge edge);

        void onViewSwipeFinished(DragEdge edge);
    }

    /**
     * The helper is created with sensitivity 1.0 and drives capture, clamping, release and
     * settling through DragCallback.
     */
    private final ViewDragHelper dragHelper;
    private DragDirectMode dragDirectMode = DragDirectMode.HORIZONTAL;
    private boolean enablePullToBack = true;
    private boolean dragEnable = true;
    private SwipeBackListener listener;
    private View target;
    /**
     * This is the child's shift along the drag axis, in pixels: negative means up or left.
     * onLayout uses it so that a relayout during a drag or settle keeps the child where it is.
     */
    private int offset;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setEnablePullToBack(boolean enablePullToBack) {
        this.enablePullToBack = enablePullToBack;
    }

    /**
     * Allows or blocks the drag in progress (the listener blocks it at the ends of a list).
     */
    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setDragDirectMode(DragDirectMode dragDirectMode) {
        this.dragDirectMode = dragDirectMode;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.listener = listener;
    }

    private boolean vertical() {
        return dragDirectMode == DragDirectMode.VERTICAL;
    }

    private int size() {
        return vertical() ? getHeight() : getWidth();
    }

    private DragEdge edgeOf(int offset) {
        if (vertical()) {
            return offset < 0 ? DragEdge.BOTTOM : DragEdge.TOP;
        }
        return offset < 0 ? DragEdge.RIGHT : DragEdge.LEFT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first child is handled. It is sized exactly to this layout, and any other
        // children are neither measured nor laid out.
        target = getChildCount() > 0 ? getChildAt(0) : null;
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (target != null) {
            // The child is shifted along the active axis only. After a settle, offset is 0 and the
            // child fills the layout.
            int dx = vertical() ? 0 : offset, dy = vertical() ? offset : 0;
            target.layout(dx, dy, dx + getWidth(), dy + getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToBack) {
            return false;
        }
        // An exception from the helper is treated as no interception, so the touch stays with the
        // children.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the child one step per frame. Redrawing until it returns false
        // finishes the settle.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Each new capture clears a block left over from an earlier drag. Only a block set
            // during this drag stops it.
            dragEnable = true;
            return child == target && enablePullToBack;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A range of 0 on the unused axis keeps the helper from starting a drag along that
            // axis.
            return vertical() ? getHeight() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return vertical() ? 0 : getWidth();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // While a drag is blocked, the child's current top is returned, so it stops where it
            // is instead of following the finger. Otherwise it is held within plus or minus the
            // height.
            return vertical() && dragEnable ? Math.max(-getHeight(), Math.min(getHeight(), top)) : child.getTop();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return !vertical() && dragEnable ? Math.max(-getWidth(), Math.min(getWidth(), left)) : child.getLeft();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // This is called for both drag and settle moves, so offset always follows the child.
            offset = vertical() ? top : left;
            if (listener != null && size() > 0 && offset != 0) {
                // fractionAnchor is four times the screen fraction, capped at 1, so it reaches 1
                // at the same quarter that counts as a swipe. Example: height 2000 and top -300
                // give screen 0.15, anchor 0.6 and edge BOTTOM.
                float screen = Math.abs(offset) / (float) size();
                listener.onViewPositionChanged(Math.min(1f, screen * 4), screen, edgeOf(offset));
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Settling changes offset on each step, so the release position is kept first for the
            // swipe check.
            int released = offset;
            if (dragHelper.settleCapturedViewAt(0, 0)) {
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
            }
            // The threshold uses integer division. Example: width 1080 needs more than 270 px. A
            // blocked drag never counts as a swipe, even past the threshold.
            if (listener != null && dragEnable && size() > 0 && Math.abs(released) > size() / 4) {
                listener.onViewSwipeFinished(edgeOf(released));
            }
        }
    }
}
