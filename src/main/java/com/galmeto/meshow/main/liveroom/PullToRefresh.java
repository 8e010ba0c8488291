/*
 * Implements a pull-to-refresh container that holds an inflated header as child 0 and the caller's
 * list as child 1, shifting both by a shared scrollOffset that is zero at rest and negative while
 * pulled down. Touches flow through dispatchTouchEvent into a GestureDetector whose onScroll grows
 * the offset and moves between PULL_DOWN and PULL_UP around the threshold. On release,
 * handleRelease starts the Flinger, which animates the offset either back to zero or up to
 * -threshold. Reaching -threshold while WAITING switches to REFRESHING, calls
 * UpdateHandle.onRefresh and arms a timeout. completeRefresh then flings the offset back to zero.
 */
package com.galmeto.meshow.main.liveroom;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

public class PullToRefresh extends FrameLayout implements GestureDetector.OnGestureListener {
    private static final String TAG = PullToRefresh.class.getSimpleName();
    // 事件手势
    private GestureDetector gestureDetector;
    private Flinger flinger;
    // 滑动偏移
    private int scrollOffset;
    // 阀值
    private int threshold = (int) (Global.displayDensity * 66);
    private int minHeight = (int) (Global.displayDensity * 35);

    private LottieAnimationView animationView;
    private TextView textView;

    /**
     * Animates scrollOffset frame by frame: a Scroller moves along X from 0, and each posted run
     * feeds the change since the previous frame into moveContent.
     */
    class Flinger implements Runnable {
        private Scroller scroller;
        private int lastX;

        public Flinger() {
            Context ctx = getContext();
            scroller = new Scroller(ctx);
        }

        private void cancelFling() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            final Scroller scroller = this.scroller;
            final boolean more = scroller.computeScrollOffset();

            final int x = scroller.getCurrX();

            // The Scroller runs toward -distance, so lastX - x is positive and adds up to the
            // requested distance; startScroll(0, 0, -34, ...) gives frames whose dx values sum to
            // +34.
            final int dx = lastX - x;

            // False once the offset sits exactly at -threshold, which is the signal moveContent
            // uses to start a refresh from WAITING.
            boolean tryRefresh = Math.abs(scrollOffset) != threshold;
            moveContent(dx, tryRefresh);
            updateChildPositions();

            if (more) {
                lastX = x;
                post(this);
            } else {
                // When the scroll ends, the flinging flag stays set only if the offset did not
                // land on the threshold.
                isFlinging = tryRefresh;
                removeCallbacks(Flinger.this);
            }
        }

        /**
         * 开始回弹动画
         *
         * @param initVelocity 像素
         * @param duration             动画时间
         */
        public void startFling(int initVelocity, int duration) {
            // A zero request becomes -1, so the scroller is always given a nonzero, one-pixel
            // distance.
            if (initVelocity == 0) {
                initVelocity -= 1;
            }

            // Drops any frame still queued from an earlier fling before lastX is reset, so two
            // flings never feed moveContent at once.
            cancelFling();
            lastX = 0;
            scroller.startScroll(0, 0, -initVelocity, 0, duration);
            isFlinging = true;
            post(this);
        }

    }// flinger

    private void flingUp() {
        // Moves the offset to -threshold: with offset -100 and threshold 66 the request is 34, and
        // the frames add +34 to reach -66.
        flinger.startFling(-scrollOffset - threshold, 700);
    }

    private void flingAndNotify() {
        // Moves the offset back to zero: offset -100 gives a request of 100, and the frames add
        // +100.
        flinger.startFling(-scrollOffset, 700);
        if (updateHandle != null) {
            updateHandle.onRelease();
        }
    }

    private ValueAnimator widthAnimator;
    private boolean shouldRefresh = true;
    /**
     * The timeout fires 500 ms before this value, so after 6500 ms with the default.
     */
    private long timeoutMillis = 7000L;
    private Runnable hideTask;
    private Runnable resetTask;
    private Runnable timeoutTask;
    private long lastRefreshTime = 0L;
    private boolean refreshDisabled;
    private boolean refreshComplete = false;

    @SuppressLint("InflateParams")
    private void initViews() {
        if (isInEditMode()) {
            return;
        }
        Context ctx = getContext();

        // Expands the header text from 10 dp to the full window width over 200 ms, resizing it on
        // every frame.
        widthAnimator = ValueAnimator.ofInt(Util.dpToPxDensity(10f), Global.windowWidth);
        widthAnimator.addUpdateListener(animator -> updateHeaderWidth(animator));
        widthAnimator.setDuration(200L);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View child;
        child = inflater.inflate(R.layout.kk_pulltorefresh_custom, this, false);
        child.setVisibility(View.INVISIBLE);

        // The constructor adds the header before the children declared in XML are attached, which
        // puts it at index 0 and the list at index 1, the order onLayout and onScroll depend on.
        addView(child);

        animationView = findViewById(R.id.animationDrawable_right);
        textView = findViewById(R.id.tv);
    }

    private void initGestures() {
        gestureDetector = new GestureDetector(this);
        flinger = new Flinger();
        state = IDLE;

        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Gesture states: PULL_DOWN and PULL_UP are set while the finger drags, RELEASE and WAITING
     * after it lifts, and REFRESHING until completeRefresh.
     */
    private static final int IDLE = 1;

    private static final int PULL_DOWN = 2;
    private static final int RELEASE = 3;
    private static final int PULL_UP = 4;

    private static final int WAITING = 5;
    private static final int REFRESHING = 6;

    private int state;
    private boolean isFlinging;
    private boolean animationPending = false;
    private boolean isReleasing = false;

    /**
     * 移动列表
     *
     * @param dx
     * @param pending
     */
    public void moveContent(float dx, boolean pending) {
        // After completeRefresh sets IDLE, fling frames still move the offset back toward zero.
        if (state == IDLE && isFlinging) {
            scrollOffset += dx;
        } else if (!pending && (state == WAITING)) {
            state = REFRESHING;
            if (updateHandle != null) {
                refreshComplete = false;
                lastRefreshTime = System.currentTimeMillis();
                // Any earlier timeout is removed, so each refresh has exactly one pending timeout.
                if (timeoutTask != null) {
                    removeCallbacks(timeoutTask);
                    timeoutTask = null;
                }
                if (timeoutTask == null) {
                    timeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            // The timeout only forces completion if the caller has not already
                            // called completeRefresh.
                            if (!refreshComplete) {
                                Util.showLongToastAsync(CommonSetting.getInstance().getContext().getString(R.string.kk_load_time_out));
                                completeRefresh("");
                            }
                        }
                    };
                }
                postDelayed(timeoutTask, timeoutMillis - 500);
                updateHandle.onRefresh();
            }
        }
        // Fling frames move the offset only in these states, plus IDLE while flinging as handled
        // above.
        if (state == WAITING || state == RELEASE || state == 8) {
            scrollOffset += dx;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A running fling is reported as consumed even when children do not see the event.
        boolean ret = isFlinging;

        // The detector sees every event, including ones later withheld from children, so onScroll
        // keeps tracking the pull.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 1 && getChildAt(1).getTop() != 0) {
                    updateChildPositions();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // A lifted finger turns a pull short of the threshold into RELEASE and a longer pull
            // into WAITING before handleRelease chooses the fling.
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_UP:
                if (state == PULL_DOWN) {
                    state = RELEASE;
                }
                if (state == PULL_UP) {
                    state = WAITING;
                }
                handleRelease();
                break;
        }

        // While refreshing, children receive no events, so the list cannot be scrolled under the
        // open header.
        if (state != REFRESHING) {
            try {
                ret = super.dispatchTouchEvent(event);
            } catch (Exception e) {
            }
        }
        // While the content is displaced, children are sent this event as CANCEL, so a pull is not
        // also taken as a tap or list scroll.
        if (getChildCount() > 1 && getChildAt(1).getTop() != 0) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            updateChildPositions();
        }
        return ret;
    }

    /**
     * 手指松开处理
     */
    private boolean handleRelease() {
        /*
         * 手指已松开，允许子View响应事件
		 */
        if (scrollOffset >= 0) {
            return true;
        }
        switch (state) {
            case RELEASE:
                // In RELEASE the offset is flung back to zero and the listener is told of the
                // release.
                if (Math.abs(scrollOffset) < threshold) {
                    state = WAITING;
                }
                flingAndNotify();
                break;
            case WAITING:
                state = WAITING;
                // A pull past the threshold settles at -threshold, which is where moveContent
                // starts the refresh.
                flingUp();
                break;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            if (isInEditMode()) {
                return;
            }
            View header = getChildAt(0);
            View content = getChildAt(1);

            // The header sits just above the content, both shifted down by the pull and by the
            // content's top padding.
            contentPaddingTop = content.getPaddingTop();

            int headerLeft = 0;
            // With offset -40, threshold 66 and padding 0 the header spans -26 to 40 and the
            // content starts at 40.
            int headerTop = -threshold - scrollOffset + contentPaddingTop;
            int headerRight = getMeasuredWidth();
            int headerBottom = -scrollOffset + contentPaddingTop;
            header.layout(headerLeft, headerTop, headerRight, headerBottom);

            int contentLeft = 0;
            int contentTop = -scrollOffset;
            int contentRight = getMeasuredWidth();
            int contentBottom = getMeasuredHeight() - scrollOffset;
            content.layout(contentLeft, contentTop, contentRight, contentBottom);

        } catch (Exception e) {
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false keeps the detector from consuming the gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    private int contentPaddingTop = 0;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // ViewGroup returns null for a missing index, so the count check below still runs before
        // child is used.
        View child = getChildAt(1);
        int top = 0;
        if (getChildCount() == 0) {
            return false;
        }
        if (state == REFRESHING) {
            return false;
        }
        // AbsListView
        if (child instanceof AbsListView) {
            AbsListView firstChild = (AbsListView) child;
            if (firstChild.getChildAt(0) == null) {
                return false;
            }
            top = firstChild.getChildAt(0).getTop();
            // At the top of the list, a mostly horizontal drag is left alone.
            if (top == contentPaddingTop && Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }

            if (top == contentPaddingTop) {

                if (firstChild.getChildAt(0) == null) {
                    return false;
                }
                // Pulling starts only when the first item is at position 0 and not scrolled above
                // the padding.
                if (firstChild.getFirstVisiblePosition() != 0 || firstChild.getChildAt(0).getTop() < contentPaddingTop) {
                    return false;
                }
                // distanceY is negative when the finger moves down, so the offset shrinks at half
                // the finger speed: a 132 px drag gives -66; the clamp stops it going above zero.
                scrollOffset += (distanceY / HEADER_SCROLL_RATIO);
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                // 分界线
                if (Math.abs(scrollOffset) <= threshold) {
                    state = PULL_DOWN;
                } else {
                    state = PULL_UP;
                }
                if (scrollOffset < 0) {
                    if (updateHandle != null) {
                        updateHandle.onStart();
                    }
                }
                updateChildPositions();
                return false;
            }
        } else if (child instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) child;
            top = scrollView.getScrollY();
            if (top == 0 && Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }

            if (top == 0) {
                if (scrollView.getChildAt(0) == null) {
                    return false;
                }
                if (scrollView.getScrollY() != 0) {
                    return false;
                }
                scrollOffset += (distanceY / HEADER_SCROLL_RATIO);
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                // 分界线
                if (Math.abs(scrollOffset) <= threshold) {
                    state = PULL_DOWN;
                } else {
                    state = PULL_UP;
                }
                if (updateHandle != null) {
                    updateHandle.onStart();
                }
                updateChildPositions();
            }
        } else if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            final View v = recyclerView.getChildAt(0);
            if (v == null)
                return false;
            final int topMargin;
            if (v.getLayoutParams() instanceof MarginLayoutParams)
                topMargin = ((MarginLayoutParams) v.getLayoutParams()).topMargin;
            else
                topMargin = 0;
            // The first RecyclerView item counts as at the top when its top minus its top margin
            // is zero.
            top = v.getTop() - topMargin;
            if (top == 0 && Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }
            if (top == 0) {
                if (v.getTop() - topMargin != 0 || recyclerView.getChildAdapterPosition(v) != 0) {
                    return false;
                }
                scrollOffset += (distanceY / HEADER_SCROLL_RATIO);
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                // 分界线
                if (Math.abs(scrollOffset) <= threshold) {
                    state = PULL_DOWN;
                } else {
                    state = PULL_UP;
                }
                if (scrollOffset < 0) {
                    if (updateHandle != null) {
                        updateHandle.onStart();
                    }
                }

                updateChildPositions();
                return false;
            }
        }

        // Always false, so scroll events never block the detector's other handling.
        return false;
    }

    private static final int HEADER_SCROLL_RATIO = 2;

    // 根据状态更新头部和内容的位置及动画
    private void updateChildPositions() {
        View header = getChildAt(0);
        View content = getChildAt(1);
        int offset;
        switch (state) {
            case IDLE:
                // IDLE stops the header animation, and animationPending keeps the shared branch
                // below from restarting it during the same pass.
                if (header.getVisibility() != View.INVISIBLE) {
                    header.setVisibility(View.INVISIBLE);
                }
                if (animationView != null && animationView.isAnimating()) {
                    animationView.cancelAnimation();
                    Log.logNetwork(TAG, "animationDrawableRight.stop()");
                }
                animationPending = true;
                // 继续执行下一分支
            case PULL_DOWN:
            case RELEASE:
                // offsetTopAndBottom takes a delta, so subtracting the current top moves the
                // content to -scrollOffset whatever its position was.
                content.offsetTopAndBottom(-scrollOffset - content.getTop());

                if (header.getVisibility() != View.VISIBLE) {
                    header.setVisibility(View.VISIBLE);
                }

                offset = header.getTop();
                header.offsetTopAndBottom(-threshold - scrollOffset - offset);

                // The header animation plays while the finger drags short of the threshold, unless
                // IDLE has just stopped it.
                if (animationView != null && !animationView.isAnimating() && !animationPending) {
                    animationView.playAnimation();
                    Log.logNetwork(TAG, "animationDrawableRight.start()");
                }

                animationPending = false;
                isReleasing = false;
                if (!shouldRefresh) {
                    shouldRefresh = true;
                }
                break;
            case WAITING:
                // Once PULL_UP has set isReleasing, WAITING keeps the animation running instead of
                // stopping it.
                if (animationView != null && animationView.isAnimating() && !isReleasing) {
                    animationView.cancelAnimation();
                    Log.logNetwork(TAG, "animationDrawableRight.stop()");
                }
                // 继续执行下一分支
            case PULL_UP:
                content.offsetTopAndBottom(-scrollOffset - content.getTop());

                if (header.getVisibility() != View.VISIBLE) {
                    header.setVisibility(View.VISIBLE);
                }

                offset = header.getTop();
                header.offsetTopAndBottom(-threshold - scrollOffset - offset);

                if (shouldRefresh) {
                    shouldRefresh = false;
                }

                isReleasing = true;
                break;
            case REFRESHING:
                content.offsetTopAndBottom(-scrollOffset - content.getTop());

                offset = header.getTop();
                header.offsetTopAndBottom(-threshold - scrollOffset - offset);

                if (header.getVisibility() != View.VISIBLE) {
                    header.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        invalidate();
    }

    // 动画过程中更新提示文字的宽度
    private void updateHeaderWidth(ValueAnimator animator) {
        // The cast requires the header text to sit in a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layout.width = (Integer) animator.getAnimatedValue();
        textView.setLayoutParams(layout);
    }

    public interface UpdateHandle {
        void onStart();
        void onRelease();
        void onRefresh();
    }

    private UpdateHandle updateHandle;

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are built before gestures, so the header exists by the time any touch arrives.
        initViews();
        initGestures();
    }

    public PullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initGestures();
    }

    public UpdateHandle getUpdateHandle() {
        return updateHandle;
    }

    public void setUpdateHandle(UpdateHandle handle) {
        updateHandle = handle;
    }

    /** Shows when the list was last loaded, in the header's text. */
    public void setLastUpdate(String time) {
        if (textView != null) {
            textView.setText(time);
        }
    }

    /**
     * Marks the refresh done so the timeout skips its toast, hides the expanding text and flings
     * an open header back to zero, which also calls onRelease again.
     */
    public void completeRefresh(String fromTag) {
        if (refreshDisabled) {
            return;
        }
        refreshComplete = true;
        if (hideTask != null) {
            textView.setVisibility(View.GONE);
            widthAnimator.cancel();

            removeCallbacks(hideTask);
            removeCallbacks(resetTask);
        }
        if (scrollOffset != 0) {
            // IDLE lets moveContent apply the returning fling frames.
            state = IDLE;
            flingAndNotify();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.logNetwork("hsw", "onDetachedFromWindow PullToRefresh");
        // Pending fling frames and the timeout are removed so neither runs against a detached
        // view.
        removeCallbacks(flinger);
        removeCallbacks(timeoutTask);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
