/*
 * A circular countdown: a filled disk, with an arc swept clockwise from the top as time passes and
 * the remaining seconds drawn in the middle. The constructor reads size, colors, stroke and
 * duration from attributes and builds the paints. startCountdown drives a linear ValueAnimator
 * from 0 to 360 over totalSeconds. Each update sets sweepAngle and timeText and invalidates, and
 * onDraw renders only from those fields. A listener is told each time the elapsed whole second
 * changes, and detaching cancels the animator and drops the listener.
 */
package com.galmeto.kkcommon.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.AnimatorEndListener;
import com.galmeto.kkcommon.util.Util;

/**
 * Doc: 倒计时view
 */
public class TimeProgress extends View {
    /** 填充色 */
    private int fillColor;
    private int strokeColor;
    private int textColor;
    private int progressColor;
    /** 直径 */
    private int diameter;
    /** 外环宽度 */
    private int strokeWidth;
    private int textSize;
    private int totalSeconds;

    private boolean stopped = false;
    private boolean showSeconds = false;
    private boolean autoStart;
    /**
     * Degrees of the arc drawn clockwise from the top, from 0 to 360.
     */
    private int sweepAngle;
    private float radius;
    private Paint fillPaint, progressPaint, ringPaint, textPaint;
    float textBaseline;
    /**
     * No text is drawn while this is empty, as between startCountdown and its first animator
     * frame.
     */
    private String timeText = "";
    public TimeProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeProgress);

        // Each attribute falls back to a default: 50dp diameter, 10 seconds, 4dp stroke and the
        // library's colors.
        diameter = (int) ta.getDimension(R.styleable.TimeProgress_diameter, Util.dpToPxDensity(50F));
        totalSeconds = ta.getInteger(R.styleable.TimeProgress_totalSeconds, 10);
        autoStart = ta.getBoolean(R.styleable.TimeProgress_autoStart, false);
        fillColor = ta.getColor(R.styleable.TimeProgress_fillColor, Util.getColorById(R.color.time_progress_fill));
        strokeColor = ta.getColor(R.styleable.TimeProgress_strokeColor, Util.getColorById(R.color.time_progress_stroke));
        textColor = ta.getColor(R.styleable.TimeProgress_textColor, Util.getColorById(R.color.time_progress_text));
        progressColor = ta.getColor(R.styleable.TimeProgress_progressColor, Util.getColorById(R.color.time_progress_progress));
        strokeWidth = (int) ta.getDimension(R.styleable.TimeProgress_strokeWidth, Util.dpToPxDensity(4F));
        int default_font_size = getResources().getDimensionPixelSize(R.dimen.time_progress_text_size);
        textSize = ta.getDimensionPixelOffset(R.styleable.TimeProgress_textSize,default_font_size);
        ta.recycle();

        radius = diameter / 2F;
        if (autoStart) {
            startCountdown();
        }

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        // A square of side diameter, inset by strokeWidth from the top-left. It shares its center
        // (radius + strokeWidth) with the circles in onDraw and leaves strokeWidth of room on each
        // side for the stroke.
        arcBounds = new RectF(strokeWidth, strokeWidth, strokeWidth + diameter, strokeWidth + diameter);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth + 1);
        ringPaint.setColor(strokeColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The elapsed whole second last passed to onTick; startCountdown sets it to -1 so the first
     * frame reports.
     */
    private long lastReportedSecond = 0;

    ValueAnimator animator;

    private RectF arcBounds;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = false;
        // Cancelling stops further updates and ticks, and clearing the listener keeps callbacks
        // from reaching it once the view is detached.
        if (animator != null) {
            animator.cancel();
        }
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the disk and outlines it with progressPaint, then sweeps the ringPaint arc over
        // that outline from 12 o'clock (-90 degrees).
        canvas.drawCircle(radius + strokeWidth, radius + strokeWidth, radius, fillPaint);
        canvas.drawCircle(radius + strokeWidth, radius + strokeWidth, radius, progressPaint);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, ringPaint);

        if (!TextUtils.isEmpty(timeText)) {
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the text vertically: the baseline is centerY minus half of the font's top
            // plus bottom, since top lies above the baseline (negative) and bottom below it.
            textBaseline = (arcBounds.bottom + arcBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(timeText, arcBounds.centerX(), textBaseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and reports a square of the diameter plus the stroke on
        // both sides, e.g. 50dp + 2 * 4dp = 58dp with the defaults.
        int size = diameter + strokeWidth * 2;
        size = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        setMeasuredDimension(size, size);
    }

    /**
     * 直接设置时间
     * @param totalSeconds 总时长
     */
    public void setTime(int totalSeconds) {
        // Shows the value at once and clears the arc without touching the animator. The update
        // listener reads totalSeconds on every frame, so a call during a countdown changes the
        // number shown while the animation keeps its original duration.
        this.totalSeconds = totalSeconds;
        sweepAngle = 0;
        timeText = String.valueOf(totalSeconds);
        if (showSeconds) timeText += "s";
        invalidate();
    }

    private ITimeProgressListener listener;

    public void setTimeProgressListener(ITimeProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // A zero or negative duration leaves the view as it is.
        if (totalSeconds <= 0) {
            return;
        }

        // A restart cancels the previous animator first, so only one countdown drives the view.
        if (animator != null) {
            animator.cancel();
        }

        sweepAngle = 0;
        timeText = "";
        lastReportedSecond = -1;

        // 创建一个从0到360度的动画，持续时间为totalSeconds秒
        animator = ValueAnimator.ofInt(0, 360);
        // The sweep grows linearly, e.g. 36 degrees per second for a 10-second countdown.
        animator.setDuration(totalSeconds * 1000);
        animator.setInterpolator(new LinearInterpolator()); // 使用线性插值器

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Whole seconds elapsed: 3700 ms into a 10-second run gives 3, so 7 is shown while
                // the arc is at about 133 degrees.
                long currentTime = animation.getCurrentPlayTime() / 1000;
                sweepAngle = (int) animation.getAnimatedValue();
                long displaySeconds = totalSeconds - currentTime;
                // The play time can pass the duration on the last frame; the clamp keeps the
                // display from going negative.
                if (displaySeconds < 0) displaySeconds = 0;
                timeText = displaySeconds + "";
                if (showSeconds) timeText += "s";
                // onTick fires only when the whole-second count changes, not on every frame.
                if (listener != null && lastReportedSecond != currentTime) {
                    // 我们有一个新的秒完成
                    lastReportedSecond = currentTime;
                    listener.onTick(displaySeconds, currentTime);
                }
                invalidate();
            }
        });

        // 添加动画结束监听器
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画到达360度的结尾时的回调
                if (!stopped) {
                    // Pins the final frame to a full ring and "0", without the "s" suffix even
                    // when showSeconds is set.
                    sweepAngle = 360;
                    timeText = "0";
                    invalidate();
                }
            }
        });

        stopped = false;
        animator.start();
    }

    /**
     * 时间变化回调
     */
    public interface ITimeProgressListener {
        /**
         * @param totalSeconds 当前倒计时所剩秒数
         * @param currentSeconds 当前所使用的秒数
         */
        void onTick(long totalSeconds, long currentSeconds);
    }
}
