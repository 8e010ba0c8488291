/*
 * Draws a filled disc with a clockwise progress ring around a 137dp centre view and reports to an
 * OnBonusListener. ArcCountDownTimer drives the ring: each tick sets sweepAngle from the elapsed
 * fraction and invalidates, and onFinish fills the ring and calls onBonusClick("0", 0) 700ms
 * later. Taps on the centre view go through setListener to onCenterClick, which cancels the
 * countdown when the listener returns true. The timer's outer field must be set before it starts,
 * since every callback dereferences it.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.redpackage.OnBonusListener;

public class BonusWaitView extends RelativeLayout {
    private int backgroundColor;
    private int progressColor;
    private int progressWidth;
    private int radius;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private CountDownTimer timer;
    /**
     * Degrees from 0 to 360, written by the timer and read by onDraw; 0 draws no arc.
     */
    float sweepAngle = 0;

    private TextView centerView;
    private Context context;
    OnBonusListener bonusListener;

    public BonusWaitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BonusWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        radius = Util.dpToPxDensity(42);
        backgroundColor = context.getResources().getColor(R.color.bonus_wait_background);
        progressColor = context.getResources().getColor(R.color.bonus_wait_progress);
        progressWidth = Util.dpToPxDensity(5);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

// 添加居中视图
        centerView = new TextView(context);
        centerView.setBackgroundResource(R.drawable.bonus_wait_center);
        // The MATCH_PARENT sizes are replaced straight away by a fixed 137dp square.
        RelativeLayout.LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width = Util.dpToPxDensity(137);
        params.height = Util.dpToPxDensity(137);
        params.addRule(CENTER_IN_PARENT);
        addView(centerView, params);
        // ViewGroups skip onDraw by default; this is needed for the disc and ring to be painted.
        setWillNotDraw(false);
    }

    private void onCenterClick(View view) {
        // Only reachable after setListener has set bonusListener, since that is where the click
        // handler is attached.
        if (bonusListener.onBonusClick("0", 0)) {
            if (timer != null) {
                timer.cancel();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates use half the smaller side, so a 300x200 view centres the disc at (100,
        // 100).
        int centerX = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        int centerY = centerX;
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // The ring is inset 5dp: a 42dp disc gets a 37dp ring, with the rect spanning the centre
        // plus or minus 37dp.
        int arcRadius = radius - Util.dpToPxDensity(5);
        RectF arcRect = new RectF();
        arcRect.left = arcRect.top = centerX - arcRadius;
        arcRect.right = arcRect.bottom = centerX - arcRadius + 2 * arcRadius;
        if (sweepAngle > 0) {
            // -90 starts the arc at 12 o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
        }
    }

    public void setListener(OnBonusListener listener) {
        if (listener != null) {
            bonusListener = listener;
            if (centerView != null) {
                centerView.setOnClickListener(v -> {
                    onCenterClick(v);
                });
            }
        }
    }

    /**
     * Countdown that fills the arc over totalMillis; outer must be set before it starts.
     */
    static class ArcCountDownTimer extends CountDownTimer {
        long totalMillis;
        BonusWaitView outer;

        protected ArcCountDownTimer(long totalMillis, long countDownInterval) {
            super(totalMillis, countDownInterval);
            this.totalMillis = totalMillis;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With totalMillis 10000 and 7500 left, (10000-7500)/10000*360 gives a 90 degree arc.
            this.outer.sweepAngle = (float) (this.totalMillis - millisUntilFinished) / this.totalMillis * 360;
            this.outer.invalidate();
        }

        @Override
        public void onFinish() {
            Log.logTaskMessage("BonusWaitView", "onFinish");
            this.outer.sweepAngle = 360;
            this.outer.invalidate();
            if (this.outer.bonusListener != null) {
                // The 700ms delay gives the full ring time to be drawn before the listener is
                // called.
                this.outer.postDelayed(this::notifyListener, 700);
            }
        }

        private void notifyListener() {
            this.outer.bonusListener.onBonusClick("0", 0);
        }
    }
}
