/*
 * Implements a pull-to-refresh container that keeps an inflated header as child 0 above a
 * scrolling content view at child 1 (an AbsListView, ScrollView or RecyclerView). Touches go
 * through dispatchTouchEvent into a GestureDetector, whose onScroll adds half of each downward
 * finger move to pullOffset while the content sits at its top, and updateLayout shifts both
 * children and restyles the header for the current state. On release, onRelease starts the
 * Flinger, a Scroller-driven Runnable that feeds per-frame deltas to moveHeader. The header either
 * closes or settles exactly one header height open, and only at that point does the refresh
 * callback fire. The host ends a refresh by calling updateDateAndClose.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;

/**
 * Serves as its own gesture listener; only onScroll does any work, and the other callbacks do
 * nothing.
 */
public class PullToRefreshForList extends FrameLayout implements GestureDetector.OnGestureListener {

    private static final String TAG = PullToRefreshForList.class.getSimpleName();

    private ImageView arrowImage;
    private TextView statusText;
    private FrameLayout loadingLayout;
    private ProgressBar progressBar;
    private RotateAnimation rotateUpAnim;
    private RotateAnimation rotateDownAnim;
    /**
     * Pull distance in pixels: zero when closed, negative when pulled down, and -headerHeight when
     * the header is fully shown. onLayout and updateLayout both place the header top at
     * -headerHeight - pullOffset and the content top at -pullOffset.
     */
    private int pullOffset;
    /**
     * Set once in the constructor to 66 dp, so at density 2.0 it is 132 px; a pull deeper than
     * this arms a refresh.
     */
    private int headerHeight;
    private Flinger flinger;
    private boolean pullEnabled = true;
    private GestureDetector gestureDetector;
    /**
     * startFling sets this to true, and when a scroll ends it takes that run's settling value. It
     * therefore stays true unless the header ended exactly one header height open. moveHeader
     * moves the header in DYNAMIC only while this is true.
     */
    private boolean flinging;
    /**
     * States run DYNAMIC, then PULL_DOWN or GONNA_UPDATE while dragging, then DRAGING or UPDATING
     * after release. Once the header settles open the state becomes RUNNING, and
     * updateDateAndClose returns it to DYNAMIC.
     */
    private static final int STATE_DYNAMIC = 1;
    private static final int STATE_PULL_DOWN = 2;
    private static final int STATE_DRAGING = 3;
    private static final int STATE_GONNA_UPDATE = 4;
    private static final int STATE_UPDATING = 5;
    private static final int STATE_RUNNING = 6;
    private int state;
    private String updateDate;
    /**
     * True while the arrow is in its resting orientation; updateLayout flips it so each rotation
     * animation plays once per direction change, not on every move.
     */
    private boolean arrowUp = true;
    private boolean animationStopped = false;
    /**
     * Set by a GONNA_UPDATE layout pass so the following UPDATING pass leaves the frame animation
     * running.
     */
    private boolean releasing = false;
    private ImageView animationImage;
    private AnimationDrawable animationDrawable;
    /**
     * onStart fires on pull steps, onRefresh once the header has settled fully open after a
     * release past the threshold, and onClose when a close scroll begins.
     */
    public static interface UpdateHandle {
        void onStart();

        void onRefresh();

        void onClose();
    }
    
    private UpdateHandle updateHandle;

    public PullToRefreshForList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshForList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.density = context.getResources().getDisplayMetrics().density;
        this.headerHeight = (int) (66 * density);

        // initViews adds the header before any XML children are inflated into this layout, so the
        // header is child 0 and the content is child 1, which onLayout, updateLayout and onScroll
        // index directly.
        initViews();
        initGesture();
    }
    private void scrollToClose() {
        Log.d(TAG, "llll [scrollToClose]");
        // Scrolls the header closed; with pullOffset -100, dx is 100 and the Flinger's deltas sum
        // to +100, bringing pullOffset back to 0.
        flinger.startFling(-pullOffset, 500);
        if (updateHandle != null) {
            // Called as the close scroll starts, not after it finishes.
            updateHandle.onClose();
        }
    }

    /**
     * 初始化组件
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        // 不能在编辑器模式下实例化
        if (this.isInEditMode())
            return;

        Context context = getContext();

        // Turns the arrow 180 degrees about its centre over 200 ms; setFillAfter keeps the final
        // angle once the animation ends.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateUpAnim.setInterpolator(new LinearInterpolator());
        rotateUpAnim.setDuration(200);
        rotateUpAnim.setFillAfter(true);

        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateDownAnim.setInterpolator(new LinearInterpolator());
        rotateDownAnim.setDuration(200);
        rotateDownAnim.setFillAfter(true);

        // inflate固定在头部的layout
        LayoutInflater flater = LayoutInflater.from(context);
        // Starts invisible so nothing shows until the first pull lays it out.
        View headerViewGroup = flater.inflate(R.layout.pull_to_refresh_header, null);
        headerViewGroup.setVisibility(View.INVISIBLE);
        addView(headerViewGroup);


        arrowImage = new ImageView(context);
        LayoutParams layoutParameters = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowImage.setLayoutParams(layoutParameters);
        arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
        arrowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        loadingLayout = (FrameLayout) getChildAt(0).findViewById(R.id.loading_layout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
        int padding = (int) (Global.displayDensity*12);
        progressBar.setPadding(padding, padding, padding, padding);
        progressBar.setLayoutParams(layoutParams);

		animationImage = findViewById(R.id.refresh_animation_image);
		// The refresh image's drawable must be an AnimationDrawable, otherwise this cast throws
		// while the view is being constructed.
		animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.refresh_animation_image)).getDrawable();

        statusText = (TextView) findViewById(R.id.refresh_status_text);
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(this);
        flinger = new Flinger();
        state = STATE_DYNAMIC;
        // With long press enabled, a finger held still before pulling would be taken as a long
        // press, and the detector would stop reporting scrolls for it.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Repositions both children from pullOffset and restyles the header for the current state,
     * relying on deliberate switch fall-through between cases.
     */
    private void updateLayout( ) {
        View headerView = this.getChildAt(0);
        View contentView = this.getChildAt(1);
        
        if(updateDate == null) {
            updateDate = "";
        }
        
        switch (state) {
        // DYNAMIC stops the frame animation and then falls into the pull-down case for
        // positioning; setting animationStopped first keeps that pass from restarting the
        // animation.
        case STATE_DYNAMIC:
            if (headerView.getVisibility() != View.INVISIBLE)
                headerView.setVisibility(View.INVISIBLE);
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                Log.d(TAG, "animationDrawable.stop()");
            }
            animationStopped = true;

        case STATE_PULL_DOWN:
        case STATE_DRAGING: {
            int contentTop = contentView.getTop();
            // offsetTopAndBottom is relative, so subtracting the current top lands the content at
            // exactly -pullOffset. For example, pullOffset -50 with a current top of 30 shifts it
            // by 20.
            contentView.offsetTopAndBottom(-pullOffset - contentTop);
            if (headerView.getVisibility() != View.VISIBLE)
                headerView.setVisibility(View.VISIBLE);
            int currentTop = headerView.getTop();
            headerView.offsetTopAndBottom(-headerHeight - pullOffset - currentTop);
            statusText.setText(getContext().getResources().getString(R.string.pull_to_refresh_pull));
            progressBar.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
			animationImage.setVisibility(View.VISIBLE);
            if (animationDrawable != null && !animationDrawable.isRunning() && !animationStopped) {
                animationDrawable.start();
                Log.d(TAG, "animationDrawable.start()");
            }
            animationStopped = false;
            releasing = false;
            
            // Rotates the arrow back only if a release state had flipped it.
            if( !arrowUp ) {
                arrowUp = true;
                arrowImage.setAnimation( rotateDownAnim );
                rotateDownAnim.start();
            }
            break;
        }
        // Falls into GONNA_UPDATE. The animation stops here only when no GONNA_UPDATE pass has set
        // releasing since the last pull-down pass.
        case STATE_UPDATING:
            if (animationDrawable != null && animationDrawable.isRunning() && !releasing) {
                animationDrawable.stop();
                Log.d(TAG, "animationDrawable.stop()");
            }
        case STATE_GONNA_UPDATE: {
            int contentTop = contentView.getTop();
            contentView.offsetTopAndBottom(-pullOffset - contentTop);
            if (headerView.getVisibility() != View.VISIBLE)
                headerView.setVisibility(View.VISIBLE);
            int currentTop = headerView.getTop();
            headerView.offsetTopAndBottom(-headerHeight - pullOffset - currentTop);
            statusText.setText(getResources().getString(R.string.pull_to_refresh_release));
            progressBar.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            
            if( arrowUp ) {
                arrowUp = false;
                arrowImage.setAnimation(rotateUpAnim);
                rotateUpAnim.start();
            }
            
            releasing = true;
            break;
        }
        // During a refresh the progress bar replaces the arrow, and the header stays at its
        // settled position.
        case STATE_RUNNING: {
            int contentTop = contentView.getTop();
            contentView.offsetTopAndBottom(-pullOffset - contentTop);
            int currentTop = headerView.getTop();
            if (progressBar.getVisibility() != View.VISIBLE)
                progressBar.setVisibility(View.VISIBLE);
            if (arrowImage.getVisibility() != View.INVISIBLE)
                arrowImage.setVisibility(View.INVISIBLE);
            statusText.setText(getResources().getString(R.string.pull_to_refresh_refreshing));
            headerView.offsetTopAndBottom(-headerHeight-pullOffset-currentTop);
            if (headerView.getVisibility() != View.VISIBLE)
                headerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            break;
        }
        default:
            break;

        }
        invalidate();
    }

    private void scrollToUpdate() {
        Log.d(TAG, "llll [scrollToUpdate]");
        // Settles the header exactly one header height open. With pullOffset -150 and headerHeight
        // 132, dx is 18 and pullOffset ends at -132.
        flinger.startFling(-pullOffset - headerHeight, 500);
    }

    /**
     * Runs on every finger-up or cancel. It returns true without starting a scroll when nothing is
     * pulled; otherwise it starts a close or settle scroll and returns false.
     */
    private boolean onRelease() {
        if (pullOffset >= 0) {
            return true;
        } else {
            switch (state) {
            // 手指放开的时候
            case STATE_DRAGING: {
                // A drag released before the header fully opened goes back to DYNAMIC and
                // scrolls closed without starting a refresh.
                if (Math.abs(pullOffset) < headerHeight) {
                    state = STATE_DYNAMIC;
                }
                // A DRAGING release at exactly headerHeight keeps its state but still scrolls
                // closed, since only GONNA_UPDATE leads to UPDATING.
                scrollToClose();
                break;
            }
            // Reached only from GONNA_UPDATE, so the pull went past headerHeight and the header
            // settles open to refresh.
            case STATE_UPDATING:
                state = STATE_UPDATING;
                scrollToUpdate();
                break;

            default:
            }
            return false;
        }
    }

    private float density;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Turns vertical drags into pull distance, but only while the content shows its top. Each of
     * the three content types has its own top test, then shares the same offset, threshold and
     * callback steps.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "llll refreshView onScroll");
        AbsListView mAdapterView = null;
        ScrollView mScrollView = null;
        RecyclerView mRecyclerView = null;
        View cldView = getChildAt( 1 );
        if (getChildCount() == 0) {
            return false;
        } else if (cldView instanceof AbsListView) {
            mAdapterView = (AbsListView) cldView;
        } else if (cldView instanceof ScrollView) {
            mScrollView = (ScrollView) cldView;
        } else if (cldView instanceof RecyclerView ) {
            mRecyclerView = (RecyclerView) cldView;
        } else {
            return false;
        }
        
        if (mAdapterView != null) {
            if (mAdapterView.getChildAt(0) == null) {
                return false;
            }

            // Tests the first visible child's top edge, not its adapter position.
            int top = mAdapterView.getChildAt(0).getTop();
            // A mostly sideways move at the top is ignored, so horizontal swipes never pull the
            // header.
            if (top == 0 && Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }
            if (top != 0) {
                // 不在顶部就别继续了
                return false;
            }
            if (mAdapterView.getChildAt(0).getTop() != 0) {
                return false;
            }


            Log.d(TAG, "[onScroll] ACTION_MOVE mState=" + state + "mPading = " + pullOffset);

            // GestureDetector's distanceY is the previous y minus the current y, so a downward
            // drag is negative. Halving it makes the header move at half finger speed, and the
            // compound int assignment truncates, so -1.5 from 0 becomes -1.
            pullOffset += distanceY / 2f;

            if (pullOffset > 0) {
                pullOffset = 0;
            }
            // With headerHeight 132, a pullOffset of -100 gives PULL_DOWN and -150 gives
            // GONNA_UPDATE.
            if (Math.abs(pullOffset) <= headerHeight) {
                state = STATE_PULL_DOWN;
            } else {
                state = STATE_GONNA_UPDATE;
            }
            
            // onStart is called on every scroll step with a negative offset, not once per pull.
            if (pullOffset < 0) {
                if (updateHandle != null) {
                    updateHandle.onStart();
                }
            }

            updateLayout();
        } else if (mScrollView != null) {
            int scrollY = mScrollView.getScrollY();
            if (scrollY == 0 && Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }
            if (scrollY != 0 )
                return false;

            if (mScrollView.getChildAt(0) == null)
                return false;

            if (mScrollView.getScrollY() != 0)
                return false;

            pullOffset += distanceY / 2f;

            if (pullOffset > 0) {
                pullOffset = 0;
            }
            if (Math.abs(pullOffset) <= headerHeight) {
                state = STATE_PULL_DOWN;
            } else {
                state = STATE_GONNA_UPDATE;
            }
            
            // Unlike the list branches, this one calls onStart even when pullOffset has been
            // clamped to 0.
            if (updateHandle != null) {
                updateHandle.onStart();
            }

            updateLayout();
        } else if (mRecyclerView != null) {
            View mChild = null;
            mChild = mRecyclerView.getChildAt(0);
            if (mChild == null)
            {
                return false;
            }

            int mTopMargin = 0;
            if (mChild.getLayoutParams() instanceof MarginLayoutParams){
                mTopMargin = ((MarginLayoutParams) mChild.getLayoutParams()).topMargin;
            }

            // Subtracts the first child's top margin so a list at its top with a margined first
            // item still counts as at the top.
            int top = mChild.getTop() - mTopMargin;
            if (top == 0 && Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }
            if (top != 0) {
                // 不在顶部就别继续了
                return false;
            }
            if (mChild.getTop() - mTopMargin != 0) {
                return false;
            }


            pullOffset += distanceY / 2f;

            if (pullOffset > 0) {
                pullOffset = 0;
            }
            if (Math.abs(pullOffset) <= headerHeight) {
                state = STATE_PULL_DOWN;
            } else {
                state = STATE_GONNA_UPDATE;
            }

            if (pullOffset < 0) {
                if (updateHandle != null) {
                    updateHandle.onStart();
                }
            }

            updateLayout();
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * The detector sees every event first, so onScroll has updated pullOffset and state before the
     * release handling and child dispatch run.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            boolean dispatch = flinging;

            GestureDetector detector = gestureDetector;

            if (!pullEnabled) {
                return super.dispatchTouchEvent(ev);
            }

                detector.onTouchEvent(ev);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Relayouts only while the content is displaced from its resting top.
                        if (getChildCount() > 1 && getChildAt(1).getTop()!=0) {
                            updateLayout();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    // ACTION_POINTER_2_UP is treated as a release too, so lifting a second finger
                    // ends the pull.
                    case MotionEvent.ACTION_POINTER_2_UP:
                        if (state == STATE_PULL_DOWN)
                            state = STATE_DRAGING;
                        if (state == STATE_GONNA_UPDATE)
                            state = STATE_UPDATING;
                        onRelease();
                        break;
                }
                // During a refresh, events are not passed to the content, and the result falls
                // back to the flinging flag.
                if (state != STATE_RUNNING) {
                    dispatch = super.dispatchTouchEvent(ev);
                }
                // While the content is shifted, the children receive a cancel instead of the real
                // event, so the list does not also scroll or register a press under the pulled
                // header.
                if (getChildCount() > 1 && getChildAt(1).getTop()!=0) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    updateLayout();
                }

            return dispatch;
        } catch (Exception ex) {
        }
        return false;
    }

    public void setUpdateDate(String date) {
        updateDate = date;
    }

    public void setUpdateHandle(UpdateHandle handle) {
        updateHandle = handle;
    }

    /**
     * Closes the header only if it is pulled. Setting DYNAMIC first lets moveHeader keep applying
     * the close scroll's deltas while flinging is true.
     */
    public void updateDateAndClose( String date ) {
        updateDate = date;
        if ( pullOffset != 0) {
            state = STATE_DYNAMIC;
            scrollToClose();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.isInEditMode())
            return;
        
        // Header bottom sits at -pullOffset and the content top at the same line, so the two
        // children always touch.
        getChildAt(0).layout(0, -headerHeight - pullOffset, getMeasuredWidth(), -pullOffset);

        getChildAt(1).layout(0, -pullOffset, getMeasuredWidth(), getMeasuredHeight() - pullOffset);

    }

    /**
     * Applies one frame of a Flinger scroll. settling is false when the header is exactly one
     * header height open, and that frame turns UPDATING into RUNNING and fires onRefresh.
     */
    public void moveHeader(float delta, boolean settling) {
        if (state != STATE_DYNAMIC) {
            if (!settling) {
                if (state == STATE_UPDATING) {
                    state = STATE_RUNNING;
                    if (updateHandle != null){
                        updateHandle.onRefresh();
                    }
                }
            }
            // RUNNING is not listed, so once a refresh starts, later deltas leave the header where
            // it is.
            if (state == STATE_UPDATING || state == STATE_DRAGING){
                pullOffset += delta;
            }
        } else if (flinging){
            pullOffset += delta;
        }
    }

    /**
     * Drives scrollToClose and scrollToUpdate by reposting itself each frame until the Scroller
     * finishes, turning each Scroller x change into a pullOffset delta.
     */
    class Flinger implements Runnable {
        private int lastX;
        private Scroller scroller;

        public Flinger() {
            Context context = getContext();
            scroller = new Scroller(context);
        }

        private void stopFling() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // Computed before this frame's move, so the frame after the header reaches
            // -headerHeight is the one that starts the refresh.
            boolean settling = (Math.abs(pullOffset)!=headerHeight);
            
            Scroller localScroller = scroller;
            boolean more = localScroller.computeScrollOffset();
            int x = localScroller.getCurrX();
            // x runs from 0 to -dx, so the deltas lastX - x add up to +dx; for dx 18 they sum to
            // 18.
            int delta = lastX - x;

            moveHeader(delta, settling);
            updateLayout();

            // Scroller returns true once more on the frame it reaches its end, so the reposted run
            // after it still reaches moveHeader.
            if (more) {
                lastX = x;

                PullToRefreshForList.this.post(this);
            } else {
                flinging = settling;
                removeCallbacks(this);
            }
        }

        public void startFling(int dx, int duration) {

            Log.d(TAG, "llll startUsingDistance dx = " + lastX + " ,dy = " + 0 + " ,duration =" + duration);
            // valid the parameters.
            int realDx = (dx == 0) ? dx - 1 : dx;
            // Removes any pending run so two scrolls never both advance pullOffset.
            stopFling();

            lastX = 0;
            Scroller localScroller = scroller;
            // A dx of 0 has just become -1, giving a one-pixel scroll instead of none. The
            // distance is negated so that lastX - x in run moves pullOffset by dx.
            localScroller.startScroll(0, 0, -realDx, 0, duration);

            flinging = true;
            post(this);
        }
    }
}
