/*
 * Drives a slide-open panel by scrolling a view in response to touch: a rightward drag scrolls
 * slideView to negative x to reveal a menu of width menuWidth, and a leftward drag scrolls it back
 * to 0. onTouch records positions and velocity, checkDirection picks opening or closing once per
 * gesture, and ACTION_MOVE makes the view follow the finger. On ACTION_UP, distance or fling speed
 * chooses between open() and close(), which animate through animateScroll. The animating, opened
 * and slideState fields are shared by these steps, and slideListener hears the final state after
 * each animation.
 */
package com.galmeto.kkcommon.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Touch listener impl for the view which can slide
 */
public class SlideToucher implements View.OnTouchListener {

    /**
     * Obtained on the first tracked event and released on ACTION_UP, so a velocity read is only
     * valid between those two points.
     */
    private VelocityTracker velocityTracker;

    /**
     * Minimum travel in pixels before a drag counts as a slide; subclasses may change it.
     */
    protected int touchSlop = 0;

    /**
     * When true, onTouch returns false at once, without tracking or scrolling.
     */
    protected boolean locked;

    private int menuWidth;

    /**
     * Set as soon as checkDirection commits to a direction, not only while an animator runs, and
     * cleared in the end listeners of open() and close().
     */
    private boolean animating;

    private boolean opened;

    /**
     * 1 means touched with no direction, 2 opening and 3 closing, as set in onTouch and
     * checkDirection.
     */
    protected @SlideState.SlideStateDef
    int slideState;

    private float downY;
    private float moveY;
    private float downX;
    private float moveX;
    private float upX;

    private View slideView;

    /**
     * Set once a move goes more than 50 px downward with vertical travel dominant; while opened it
     * stops onTouch from consuming events.
     */
    private boolean verticalScrolling;

    private String logTag;

    private OnSlideListener slideListener;

    /**
     * Exists only at compile time because of SOURCE retention, and lists no allowed values.
     */
    protected static class SlideState {
        @Retention(RetentionPolicy.SOURCE)
        public @interface SlideStateDef {
        }
    }

    public interface OnSlideListener {
        void onSlide(boolean opened);
    }

    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private void consumeMove() {
    }

    /**
     * Opens if the finger ended more than a third of menuWidth to the right of where it went down,
     * or flung right faster than 200 px/s; with menuWidth 300 the distance threshold is 100 px,
     * using integer division.
     */
    private boolean shouldOpen() {
        return (upX - downX > menuWidth / 3 || computeXVelocity() > 200);
    }

    /**
     * Mirror of shouldOpen: leftward travel over menuWidth / 3, or velocity below -200 px/s.
     */
    private boolean shouldClose() {
        return (downX - upX > menuWidth / 3 || computeXVelocity() < -200);
    }

    protected void trackMovement(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    /**
     * Units of 1000 give pixels per second. This must run before recycleVelocityTracker nulls the
     * tracker, which is why ACTION_UP decides before recycling.
     */
    protected int computeXVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * Animates from the current scroll to -menuWidth over 270 ms, then snaps to exactly -menuWidth
     * so the resting position does not depend on the last animator frame.
     */
    public void open() {
        animateScroll(slideView, slideView.getScrollX(), -menuWidth, 270, new AniEndListener() {
            @Override
            public void onEnd() {
                opened = true;
                if (slideListener != null) slideListener.onSlide(opened);
                animating = false;
                slideView.scrollTo(-menuWidth, 0);
            }
        });
    }

    /**
     * Same as open() but toward scroll 0, leaving opened false.
     */
    public void close() {
        animateScroll(slideView, slideView.getScrollX(), 0, 270, new AniEndListener() {
            @Override
            public void onEnd() {
                opened = false;
                if (slideListener != null) slideListener.onSlide(opened);
                animating = false;
                slideView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (locked) return false;

        trackMovement(event);
        Log.logNetwork(logTag, "onTouch = " + event);

        Log.logNetwork("hsw", "slipTouch 1");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.logNetwork("hsw", "slipTouch down");
                downX = event.getRawX();
                downY = event.getRawY();
                // touched, no slide direction yet
                slideState = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.logNetwork("hsw", "slipTouch move");
                moveX = event.getRawX();
                moveY = event.getRawY();
                // Distances are measured from the ACTION_DOWN point, so each move sets an absolute
                // scroll rather than adding a delta.
                var moveDistanceX = (int) (moveX - downX);
                var moveDistanceY = (int) (moveY - downY);
                if (moveDistanceY > 50 && Math.abs(moveDistanceY) > Math.abs(moveDistanceX)) {
                    verticalScrolling = true;
                }
                Log.logInfo(logTag, "moveDistanceX = " + moveDistanceX);
                checkDirection(moveDistanceX, moveDistanceY);
                // Opening follows the finger: an 80 px rightward drag gives scrollTo(-80, 0), and
                // a leftward drag is clamped to 0 so the view never scrolls past closed.
                if (slideState == 2) { // opening
                    int moveLength = clampNonNegative(moveDistanceX);
                    slideView.scrollTo(-moveLength, 0);
                } else if (slideState == 3) { // closing
                    // Closing starts from -menuWidth: with menuWidth 300, a 60 px leftward drag
                    // (moveDistanceX -60) gives scrollTo(-240, 0), while rightward drags clamp to
                    // 0 and keep it fully open.
                    int moveLength = clampNonPositive(moveDistanceX);
                    slideView.scrollTo(-menuWidth - moveLength, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.logNetwork("hsw", "slipTouch up");
                upX = event.getRawX();
                // Settling happens only when a direction was committed in this gesture; after a
                // tap or an undecided drag the scroll stays where it is.
                if (animating) {
                    if (slideState == 3) {
                        if (shouldClose())
                            close();
                        else open();
                    } else if (slideState == 2) {
                        if (shouldOpen())
                            open();
                        else close();
                    }
                }
                // Released on each ACTION_UP; the next event obtains a fresh tracker through
                // trackMovement.
                recycleVelocityTracker();
                break;
        }
        // For a disabled view, the tracking and scrolling above still happen, but the event is
        // never consumed.
        if (!v.isEnabled()) return false;

        // While a slide is in progress every event is consumed; when open, events are consumed
        // unless a vertical scroll was detected; otherwise they pass on.
        if (animating) {
            consumeMove();
            return true;
        } else if (opened) {
            return !verticalScrolling;
        }
        return false;
    }

    private int clampNonNegative(int val) {
        return val < 0 ? 0 : val;
    }

    private int clampNonPositive(int val) {
        return val > 0 ? 0 : val;
    }

    public interface AniEndListener {
        void onEnd();
    }

    protected void animateScroll(final View target, int from, int to,
                                 int duration, final AniEndListener listener) {
        // Each animator frame writes the x scroll directly, and animating is set again at start so
        // touches stay consumed until the end listener clears it.
        ValueAnimator aniScroll = ValueAnimator.ofInt(from, to);
        aniScroll.setDuration(duration);
        aniScroll
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final int scroll = (Integer) animation
                                .getAnimatedValue();
                        target.scrollTo(scroll, 0);
                    }
                });
        aniScroll.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
                }
            }

            // Cancel only logs; resetting state is left to the end listener.
            @Override
            public void onAnimationCancel(Animator animation) {
                Log.logInfo(logTag, "onAnimationCancel");
            }
        });

        aniScroll.start();
    }

    /**
     * Commits to a direction once per slide, since it requires animating to be false and no later
     * move can switch it. When opened, a leftward move of at least touchSlop chooses closing. When
     * closed, a rightward move of at least touchSlop with vertical travel below touchSlop chooses
     * opening; for example, with touchSlop 10, dx 15 and dy 4 choose opening.
     */
    public void checkDirection(int moveDistanceX, int moveDistanceY) {
        if (opened) {
            if (!animating
                    && Math.abs(moveDistanceX) >= touchSlop
                    && moveDistanceX < 0) {
                Log.logNetwork("hsw", "slipTouch check hide");
                animating = true;
                slideState = 3;
            }
        } else {
            if (!animating
                    && Math.abs(moveDistanceX) >= touchSlop
                    && moveDistanceX > 0
                    && Math.abs(moveDistanceY) < touchSlop) {
                Log.logNetwork("hsw", "slipTouch check show");
                animating = true;
                slideState = 2;
            }
        }
    }
}
