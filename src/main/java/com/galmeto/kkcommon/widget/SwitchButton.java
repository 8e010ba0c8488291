/*
 * Draws a two-state slide switch from bitmaps and drives it by touch, tap or code. Touch moves the
 * thumb with the finger and records which end it is nearer. On release, a tap animates toward the
 * opposite state and a drag animates toward the nearer end. Each animation frame steps the thumb,
 * and reaching an end sets the checked state after a short delay, which notifies the listeners.
 * The state lives in this class's own field rather than the superclass, and onDraw composites
 * background, sliding mask, frame and thumb in a layer whose alpha follows the enabled state.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.ResourceUtil;

/**
 * 滑动开关控件
 */
public class SwitchButton extends AppCompatCheckBox {
    // thumb
    private Bitmap thumb, thumbPressed, thumbNormal, frameBitmap;

    // background
    private Bitmap backgroundBitmap, bottomBitmap;

    // thumb动画参数
    private float thumbPosition; //当前动画，滑杆的位置
    /**
     * checkedX is the thumb centre at the left end and uncheckedX the centre at the right end, so
     * the checked state puts the thumb on the left; dragging is clamped to this range.
     */
    private float checkedX, uncheckedX; //滑杆在背景中的可用活动范围
    private float thumbWidth; // the width of thumb
    /**
     * Left edge used to draw both the thumb and the sliding bottom bitmap, derived from
     * thumbPosition by calcThumbOffset.
     */
    private float thumbOffset; // bottomMap在backgroundMap中的偏移量
    private float backgroundWidth, backgroundHeight; // 背景的宽高



    /**
     * Shared decode settings for every bitmap; RGB_565 stores two bytes per pixel.
     */
    private BitmapFactory.Options decodeOptions;
    private RectF clipRect;
    private boolean checked; //是否开启
    /**
     * Layer alpha used by onDraw, set by setEnabled to 255 or 127.
     */
    private int alpha = 255; //透明度
    private final int maxAlpha = 255; //最大透明度
    /**
     * Upper bound in milliseconds for an ACTION_UP to count as a tap; touchSlop is the matching
     * bound on movement in pixels.
     */
    private int clickTimeout;
    private int touchSlop;
    /**
     * During an animation animPosition is the running thumb centre and animSpeed its signed speed
     * in pixels per second; SwitchAnimation checks animating before each step.
     */
    private float animPosition;
    private float animSpeed;
    private boolean animating;
    /**
     * Animation speed in dp per second, converted to pixels in animDistance.
     */
    private final float baseDistance = 350; // dp / s
    private float topOffset; //背景距离顶部的高度
    /**
     * Margin in dp above and below the background, converted to pixels in topOffset.
     */
    private final float baseTopOffset = 15;

    private Paint paint;

    /**
     * 透明混合模式
     */
    private PorterDuffXfermode xfermode;
    /**
     * 当前ViewParent
     */
    private ViewParent parentView;
    /**
     * 点击事件
     */
    private PerformClick performClickTask;
    /**
     * 准备改变的状态
     */
    private boolean pendingChecked;
    /**
     * 最后一次down事件
     */
    private float downX, downY, downThumbX;
    /**
     * 当前状态改变监听
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * 当前状态改变监听
     */
    private CompoundButton.OnCheckedChangeListener widgetCheckedListener;

    /**
     * Set while listeners run, so a setChecked made from inside a listener updates the state
     * without notifying again.
     */
    private boolean isNotifying;

    /**
     * Animation speed in pixels per second, 350dp rounded; at density 2 this is 700.
     */
    private float animDistance; //移动的距离

    /**
     * Optional value of the styleSuffix attribute that picks the bottom bitmap variant; null or
     * empty selects the plain one.
     */
    private String styleSuffix;

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read before initView, which uses the suffix to choose the bottom bitmap.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        styleSuffix = typedArray.getString(R.styleable.SwitchButton_styleSuffix);
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        context.getResources();

        // A tap must end within the pressed-state duration plus the tap timeout.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;

        // used like mask
        String drawableName = TextUtils.isEmpty(styleSuffix) ? "kk_switchbutton_bottom" : "kk_switchbutton_bottom_" + styleSuffix;
        // The resource name is built from styleSuffix and resolved through
        // ResourceUtil.getDrawableResOrDefault.
        bottomBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(ResourceUtil.getDrawableResOrDefault(drawableName)), null, decodeOptions);

        // 滑杆
        thumbPressed = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.kk_switchbutton_thumb_pressed), null, decodeOptions);
        thumbNormal = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.kk_switchbutton_thumb_normal), null, decodeOptions);

        //框
        frameBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.kk_switchbutton_frame), null, decodeOptions);

        // 背景
        backgroundBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.kk_switchbutton_background), null, decodeOptions);

        // The normal bitmap is shown at rest and the pressed one between down and up; the pressed
        // bitmap's width serves for both.
        thumb = thumbNormal;
        thumbWidth = thumbPressed.getWidth();
        backgroundWidth = backgroundBitmap.getWidth();
        backgroundHeight = backgroundBitmap.getHeight();

        // Example: a 40px thumb on a 100px background gives checkedX 20 and uncheckedX 80.
        checkedX = thumbWidth / 2;
        uncheckedX = backgroundWidth - thumbWidth / 2;

        // initial thumb state
        thumbPosition = isChecked() ? checkedX : uncheckedX;
        // The checked field may already be set by the super constructor, so the thumb starts at the matching end.
        thumbOffset = calcThumbOffset(thumbPosition);

        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        animDistance = (int) (baseDistance * density + 0.5f);
        topOffset = (int) (baseTopOffset * density + 0.5f);

        // Layer bounds cover the background shifted down by topOffset, matching where onDraw draws
        // it.
        clipRect = new RectF(0, topOffset, backgroundBitmap.getWidth(), backgroundBitmap.getHeight() + topOffset);

        // SRC_IN keeps the bottom bitmap only where the layer already holds background pixels.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * 延迟设置状态
     */
    private void setCheckedDelayed(final boolean checked) {
        // Posts setChecked to run 10ms later from the view's message queue rather than inside the
        // current animation step.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(checked);
            }
        }, 10);
    }

    /**
     * 移动滑杆
     */
    private void moveThumb(float withinPos) {
        // Updates position and drawing offset together and requests a redraw.
        this.thumbPosition = withinPos;
        this.thumbOffset = calcThumbOffset(withinPos);
        invalidate();
    }

    /**
     * Returns this class's own field, not the superclass state, so every read follows setChecked
     * and setCheckedWithOutListener.
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Stops the parent from taking over the gesture once the thumb is pressed.
     */
    private void disallowParentIntercept() {
        this.parentView = getParent();
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Runnable posted on ACTION_UP so a tap runs performClick from the message queue; one instance
     * is created lazily and reused.
     */
    private final class PerformClick implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }

    /**
     * Runs one step and reposts itself through FrameAnimationController.postFrame until
     * stopAnimation clears animating.
     */
    private final class SwitchAnimation implements Runnable {

        @Override
        public void run() {
            // 不在滚动中，终止
            if (!animating) {
                return;
            }
            stepAnimation();
            FrameAnimationController.postFrame(this);
        }
    }

    /**
     * Advances by one 16ms frame: with animSpeed -700 the thumb moves 11.2px left per step. On
     * crossing an end it stops, clamps to that end and schedules the matching state, so checkedX
     * checks the switch and uncheckedX unchecks it.
     */
    private void stepAnimation() {
        float delta = 16 * animSpeed / 1000f;
        animPosition += delta;

        if (animPosition <= checkedX) {
            stopAnimation();
            animPosition = checkedX;
            setCheckedDelayed(true);
        } else if (animPosition >= uncheckedX) {
            stopAnimation();
            animPosition = uncheckedX;
            setCheckedDelayed(false);
        }
        moveThumb(animPosition);
    }

    /**
     * Thumb bitmap left edge from its centre, one pixel further left: centre 20 with a 40px thumb
     * gives -1.
     */
    private float calcThumbOffset(float position) {
        return position - thumbWidth / 2f - 1f;
    }

    /**
     * start thumb animation
     */
    private void startAnimation(boolean willChecked) {
        // Negative speed moves toward checkedX. Starting from thumbPosition keeps the thumb
        // continuous after a drag, and the first step runs inside this call.
        animating = true;
        animSpeed = willChecked ? -animDistance : animDistance;
        animPosition = thumbPosition;
        new SwitchAnimation().run();
    }

    /**
     * stop thumb animation
     */
    private void stopAnimation() {
        animating = false;
    }

    /**
     * Draws into an offscreen layer bounded by clipRect, so the xfermode blends only with this
     * view's pixels and the layer alpha dims the whole switch at once.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.saveLayerAlpha(clipRect, alpha, Canvas.ALL_SAVE_FLAG);

        //  背景
        canvas.drawBitmap(backgroundBitmap, 0, topOffset, paint);

        paint.setXfermode(xfermode);
        // Drawn at thumbOffset so the visible part of the bottom bitmap slides with the thumb.
        canvas.drawBitmap(bottomBitmap, thumbOffset, topOffset, paint);
        paint.setXfermode(null);

        // 遮罩
        canvas.drawBitmap(frameBitmap, 0, topOffset, paint);

        // 滑杆
        canvas.drawBitmap(thumb, thumbOffset, topOffset, paint);
        // Restoring composites the layer onto the canvas with the saved alpha.
        canvas.restore();
    }

    /**
     * Ignores the measure specs: the size is the background width by its height plus topOffset
     * above and below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension((int) backgroundWidth, (int) (backgroundHeight + topOffset * 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dx and dy measure from the last ACTION_DOWN and matter only on ACTION_UP.
        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();
        float dx = Math.abs(eventX - downX);
        float dy = Math.abs(eventY - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                thumb = thumbPressed;
                // A drag starts from the end matching the current state, not from an animated
                // position.
                downThumbX = isChecked() ? checkedX : uncheckedX;
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                long eventTime = event.getEventTime() - event.getDownTime();

                // Thumb centre follows the finger's horizontal travel since the down event, then
                // is clamped to the range.
                thumbPosition = downThumbX + event.getX() - downX;

                if (thumbPosition <= checkedX) {
                    thumbPosition = checkedX;
                }
                if (thumbPosition >= uncheckedX) {
                    thumbPosition = uncheckedX;
                }
                // True when the thumb is left of the midpoint: with checkedX 20 and uncheckedX 80
                // the midpoint is 50, so a thumb at 49 heads to checked on release.
                pendingChecked = thumbPosition < uncheckedX + (checkedX - uncheckedX) / 2;
                thumbOffset = calcThumbOffset(thumbPosition);

                break;
            case MotionEvent.ACTION_UP:
                thumb = thumbNormal;
                eventTime = event.getEventTime() - event.getDownTime();
                // A tap needs movement under touchSlop on both axes and a duration under
                // clickTimeout; anything else animates toward pendingChecked.
                if (dy < touchSlop && dx < touchSlop && eventTime < clickTimeout) {
                    // 小距离，小时间，点击
                    if (performClickTask == null) {
                        performClickTask = new PerformClick();
                    }
                    // post returns false when the message cannot be queued, and then the click
                    // runs directly.
                    if (!post(performClickTask)) {
                        performClick();
                    }
                } else {
                    // 不是点击，执行动画
                    startAnimation(pendingChecked);
                }
                break;
        }
        // Every event redraws, so bitmap swaps and drag movement show at once.
        invalidate();
        // A disabled switch reports events unhandled, so it does not receive the rest of the
        // gesture after ACTION_DOWN.
        return isEnabled();
    }

    /**
     * Animates toward the opposite state instead of changing it now; the state and listeners
     * change when the animation reaches an end.
     */
    @Override
    public boolean performClick() {
        startAnimation(!checked);
        return true;
    }

    /**
     * 手动设置状态
     */
    @Override
    public void setChecked(boolean checked) {
        // Only a real change moves the thumb and notifies; the public listener is called before
        // the widget listener.
        if (this.checked != checked) {
            this.checked = checked;
            thumbPosition = checked ? checkedX : uncheckedX;
            thumbOffset = calcThumbOffset(thumbPosition);
            invalidate();

            // A nested call from a listener returns here after updating the state, without
            // notifying.
            if (isNotifying) {
                return;
            }
            isNotifying = true;
            if (null != checkedListener) {
                checkedListener.onCheckedChanged(this, this.checked);
            }
            if (null != widgetCheckedListener) {
                widgetCheckedListener.onCheckedChanged(this, this.checked);
            }
            isNotifying = false;
        }
    }

    /**
     * 设置状态
     */
    public void setCheckedWithOutListener(boolean checked) {
        // Same state and thumb update as setChecked, with no listener call.
        if (this.checked != checked) {
            this.checked = checked;
            thumbPosition = checked ? checkedX : uncheckedX;
            thumbOffset = calcThumbOffset(thumbPosition);
            invalidate();

        }
    }
    /**
     * Disabling halves the alpha by integer division, 255 / 2 = 127, which onDraw applies to the
     * layer.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.alpha = enabled ? maxAlpha : maxAlpha / 2;
        super.setEnabled(enabled);
    }

    /**
     * Kept here instead of passed to the superclass, so it is called only from this class's
     * setChecked.
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Second listener slot, package-private, called after the public listener.
     */
    void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
        this.widgetCheckedListener = listener;
    }

    /**
     * Changes state at once with no animation, notifying listeners.
     */
    @Override
    public void toggle() {
        setChecked(!this.checked);
    }
}
