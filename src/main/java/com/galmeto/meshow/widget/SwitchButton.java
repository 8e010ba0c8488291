/*
 * Draws a sliding on/off switch from bitmaps and keeps its own checked flag instead of CheckBox's
 * state. ACTION_DOWN records where the drag starts, ACTION_MOVE drags the thumb inside [leftPos,
 * centerPos], and ACTION_UP either posts a click or starts a slide. startSlide runs an
 * AnimationStep loop that calls moveThumb every 16 ms until an end is reached. moveThumb then
 * posts an AnimationRunnable carrying the end state. setChecked snaps the thumb to the end for the
 * new state and notifies both listeners.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galmeto.meshow.DrawableRes;

/**
 * Sliding on/off switch drawn from bitmaps. A larger x is the off side: centerPos is the off rest
 * position (bgWidth - thumbWidth/2) and leftPos (thumbWidth/2) is the on position.
 */
public class SwitchButton extends CheckBox {
    /**
     * Holds the listener given to the overridden setOnCheckedChangeListener; CheckBox's own
     * listener slot is not used.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    
    private RectF bounds;

    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap thumbBitmap;
    private Bitmap frameBitmap;
    private Bitmap maskBitmap;
    /**
     * The value isChecked returns; setChecked and toggle change it, while the dragging and sliding
     * code only read it.
     */
    private boolean checked;
    private CompoundButton.OnCheckedChangeListener extraCheckedListener;
    /**
     * Guards against re-entry: if a listener calls setChecked again, the state and thumb still
     * update but the nested change notifies no one.
     */
    private boolean isNotifying;
    private Paint paint;
    private PorterDuffXfermode srcInMode;
    /**
     * A touch whose up-down time is below this sum counts as a tap.
     */
    private int pressTimeout;
    private ViewParent parent;
    private float downX;
    private float downY;
    private int touchSlop;
    private float startThumbX;
    private float bgWidth;
    private float bgHeight;
    private float thumbWidth;
    private float centerPos;
    private float leftPos;
    /**
     * thumbPos is the x of the thumb's centre; thumbDrawX is its left edge, used for drawing.
     */
    float thumbPos;
    float thumbDrawX;
    private final int fullAlpha = 0xff;
    /**
     * Becomes fullAlpha / 2 = 127 when disabled; onDraw uses it as the alpha of the whole layer.
     */
    private int currentAlpha = fullAlpha;
    private ClickRunnable clickRunnable;

    private float slidePx;
    private float topOffset;
    /**
     * Slide speed in dp per second. At density 2 this gives slidePx 700 px/s, so one 16 ms step
     * moves 11.2 px.
     */
    private final float slideDp = 350;
    /**
     * Empty band added above and below the bitmaps; onMeasure counts it twice.
     */
    private final float topOffsetDp = 15;
    /**
     * Written on each ACTION_MOVE from the midpoint test. ACTION_UP slides to the opposite value,
     * and a value left from an earlier gesture is used if this gesture had no move.
     */
    private boolean targetChecked;
    boolean isAnimating;
    float animPosition, animVelocity;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setColor(0xffffffff);
        Resources res = context.getResources();
        // Tap window: the system's pressed-state duration plus the tap timeout.
        pressTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        maskBitmap = BitmapFactory.decodeResource(res, DrawableRes.switch_mask);
        onBitmap = BitmapFactory.decodeResource(res, DrawableRes.switch_thumb_pressed);
        offBitmap = BitmapFactory.decodeResource(res, DrawableRes.switch_thumb);
        frameBitmap = BitmapFactory.decodeResource(res, DrawableRes.switch_frame);
        backgroundBitmap = BitmapFactory.decodeResource(res, DrawableRes.switch_bottom);

        thumbBitmap = offBitmap;
        // The width of the pressed thumb bitmap is used for every thumb position, including when
        // offBitmap is drawn.
        thumbWidth = onBitmap.getWidth();
        bgWidth = backgroundBitmap.getWidth();
        bgHeight = backgroundBitmap.getHeight();
        // With bgWidth 100 and thumbWidth 40, centerPos is 80 and leftPos 20, so thumbDrawX is 60
        // when off and 0 when on.
        centerPos = bgWidth - thumbWidth / 2.0f;
        leftPos = thumbWidth / 2.0f;
        thumbPos = checked ? leftPos : centerPos;
        thumbDrawX = computeThumbX(thumbPos);
        
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 15 dp at density 1.5 is
        // 22.5 + 0.5, which gives 23.
        slidePx = (int)(slideDp * density + 0.5f);
        topOffset = (int)(topOffsetDp * density + 0.5f);
        
        // Layer bounds for saveLayerAlpha: the background area moved down by topOffset, matching
        // where onDraw draws.
        bounds = new RectF(0, topOffset, backgroundBitmap.getWidth(), backgroundBitmap.getHeight() + topOffset);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    private float computeThumbX(float thumbPos) {
        return thumbPos - thumbWidth / 2.0f;
    }

    /**
     * Runs 10 ms after an end is reached and passes the end state to AnimationRunnable.
     */
    private void scheduleAnimation(boolean isCheck) {
        postDelayed(new AnimationRunnable(this, isCheck), 10);
    }

    // Advances the thumb by one 16 ms frame and stops once either end is reached.
    private void moveThumb() {
        // Velocity is in px per second, so one step moves velocity × 0.016; -700 px/s moves the
        // thumb 11.2 px toward leftPos.
        animPosition += animVelocity * 16.0f / 1000.0f;
        // Reaching leftPos reports true (on) and reaching centerPos reports false. Either end
        // stops the AnimationStep loop through isAnimating.
        if (animPosition <= leftPos) {
            isAnimating = false;
            animPosition = leftPos;
            scheduleAnimation(true);
        } else if (animPosition >= centerPos) {
            isAnimating = false;
            animPosition = centerPos;
            scheduleAnimation(false);
        }
        thumbPos = animPosition;
        thumbDrawX = computeThumbX(thumbPos);
        invalidate();
    }
    
    /**
     * A true target gives a negative velocity toward leftPos, the on side. The first step runs at
     * once, and AnimationStep reposts itself while isAnimating stays true.
     */
    private void startSlide(boolean targetState) { 
        isAnimating = true;
        animVelocity = targetState ? -slidePx : slidePx;
        animPosition = thumbPos;
        new AnimationStep().run();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A separate layer lets the SRC_IN mask combine only with the background drawn in it, and
        // applies currentAlpha to the whole switch at once.
        canvas.saveLayerAlpha(bounds, currentAlpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(backgroundBitmap, 0, topOffset, paint);
        paint.setXfermode(srcInMode);
        // SRC_IN keeps mask pixels only where the background already has alpha. The xfermode is
        // cleared right after, so the frame and thumb draw normally.
        canvas.drawBitmap(maskBitmap, thumbDrawX, topOffset, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(frameBitmap, 0, topOffset, paint);
        canvas.drawBitmap(thumbBitmap, thumbDrawX, topOffset, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always the background bitmap plus topOffset
        // above and below.
        setMeasuredDimension((int) bgWidth, (int) (bgHeight + 2 * topOffset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        // Worked out for every action but only used on ACTION_UP, where downX and downY come from
        // the same gesture.
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                parent = getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                downX = x;
                downY = y;
                thumbBitmap = onBitmap;
                // The drag starts from the end for the current checked state, not from wherever an
                // animation left thumbPos.
                startThumbX = checked ? leftPos : centerPos;
                break;
            case MotionEvent.ACTION_UP: {
                thumbBitmap = offBitmap;
                final long ev1 = ev.getEventTime() - ev.getDownTime();
                // It is a tap only if both axes stay inside the touch slop and the press is
                // shorter than pressTimeout. The click is posted to run after this event, and it
                // runs directly if posting fails.
                if (dy < touchSlop && dx < touchSlop && ev1 < pressTimeout) {
                    if (clickRunnable == null)
                        clickRunnable = new ClickRunnable();
                    if (!post(clickRunnable))
                        performClick();
                } else {
                    // Slides to the opposite of targetChecked. Dragging past the midpoint sets
                    // targetChecked true, so the slide target is false and the positive velocity
                    // moves toward centerPos.
                    final boolean targetState = targetChecked ? false : true;
                    startSlide(targetState);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                long time = ev.getEventTime();
                long downTime = time - ev.getDownTime();
                // Example: starting at 80 and moving the finger 30 px left gives 50. With leftPos
                // 20 and centerPos 80 the midpoint is 50, and 50 is not greater than it, so
                // targetChecked becomes false.
                thumbPos = startThumbX + ev.getX() - downX;
                if (thumbPos >= centerPos)
                    thumbPos = centerPos;
                if (thumbPos <= leftPos)
                    thumbPos = leftPos;
                // Past the midpoint toward centerPos the target is true, even though centerPos is
                // the off position; the release slides to the opposite state, toward centerPos.
                if (thumbPos > leftPos + (centerPos - leftPos) / 2) {
                    targetChecked = true;
                } else {
                    targetChecked = false;
                }
                thumbDrawX = computeThumbX(thumbPos);
                break;
        }
        invalidate();
        // ACTION_DOWN has already changed the thumb bitmap even when disabled. Returning false
        // then stops the rest of the gesture from coming to this view.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Animates toward the opposite of checked and does not call super.performClick, so no
        // OnClickListener runs from here.
        boolean targetState = checked ? false : true;
        startSlide(targetState);
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so listeners only hear about real changes.
        if (this.checked != checked) {
            this.checked = checked;
            thumbPos = checked ? leftPos : centerPos;
            thumbDrawX = computeThumbX(thumbPos);
            invalidate();
            if (!isNotifying) {
                isNotifying = true;
                if (checkedListener != null)
                    checkedListener.onCheckedChanged(this, this.checked);
                if (extraCheckedListener != null)
                    extraCheckedListener.onCheckedChanged(this, this.checked);
                isNotifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        currentAlpha = enabled ? fullAlpha : fullAlpha / 2;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }
    
    @Override
    public void toggle() {
        // Goes through setChecked, so the thumb jumps to the end without the slide animation.
        setChecked(checked ? false : true);
    }
    
    /**
     * Created on the first tap and reused for later taps.
     */
    private class ClickRunnable implements Runnable {

        @Override
        public void run() {
            performClick();
        }

    }

    /**
     * Stops reposting as soon as isAnimating is false; startSlide creates a new instance for each
     * slide.
     */
    private class AnimationStep implements Runnable {

        @Override
        public void run() {
            if (!isAnimating) {
                return;
            }
            moveThumb();
            postDelayed(this, 16);
        }

    }
}
