/*
 * Vertical view showing a fodder item's number, a ripening countdown and a brief rub amount, all
 * run on one main-thread Handler. bindFodder cancels any running countdown, stores the item and,
 * when it is unripe with time left, ticks once a second. Each tick takes 1000 ms off the item's
 * own countdown and, at zero, marks it ripe with status 1 and hides the countdown text. The time
 * left is written back into the bound FodderListBean itself, not only shown in the view. Taps
 * report this view and the bound item to the OnBubbleListener.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.struct.TrainFodderBean;

/**
 * One fodder bubble of the pet page: its count, and the time left until it ripens, counted down
 * each second. A tap hands the bound fodder to the listener; showRubNumber shows a rub's take for
 * a moment.
 */
public class BubbleLayout extends LinearLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView rubText;
    private final TextView numberText;
    private final TextView countdownText;
    /**
     * Null until bindFodder; until then taps and ticks do nothing.
     */
    private TrainFodderBean.FodderListBean fodder;
    private OnBubbleListener bubbleListener;

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (fodder == null) {
                return;
            }
            // Starting at 2500 ms, binding shows 2 s, the ticks leave 1500 (shown as 1) and 500
            // (shown as 0), and the third tick marks the item ripe.
            long left = fodder.getRipeCountdown() - 1000;
            if (left <= 0) {
                fodder.setRipeCountdown(0);
                fodder.setRipeStatus(1);
                countdownText.setVisibility(View.GONE);
                return;
            }
            fodder.setRipeCountdown(left);
            countdownText.setText(Util.formatDurationShort(left / 1000));
            // Reposts itself, so the countdown stops only when the item ripens, fodder is null, or
            // cancelCountdown runs.
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable hideRubTask = new Runnable() {
        @Override
        public void run() {
            rubText.setVisibility(View.GONE);
        }
    };

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        rubText = new TextView(context);
        rubText.setVisibility(View.GONE);
        numberText = new TextView(context);
        countdownText = new TextView(context);
        addView(rubText);
        addView(numberText);
        addView(countdownText);
        // Inside the lambda, this is the BubbleLayout itself, which is what the listener receives
        // as the view.
        setOnClickListener(v -> {
            if (bubbleListener != null && fodder != null) {
                bubbleListener.onBubbleClick(this, fodder);
            }
        });
    }

    public void setOnBubbleListener(OnBubbleListener l) {
        bubbleListener = l;
    }

    /** Shows the fodder's count, and its countdown while it is not ripe. */
    public void bindFodder(TrainFodderBean.FodderListBean data, boolean isSelf) {
        // Cancelled first, so a rebind never leaves two countdown tasks running at once.
        cancelCountdown();
        fodder = data;
        numberText.setText(String.valueOf(data.getNumber()));
        // Status 0 with time left shows the countdown; any other status, or no time left, hides
        // it.
        if (data.getRipeStatus() == 0 && data.getRipeCountdown() > 0) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(Util.formatDurationShort(data.getRipeCountdown() / 1000));
            // The first tick comes one second after binding, matching the whole seconds already
            // shown.
            handler.postDelayed(countdownTask, 1000);
        } else {
            countdownText.setVisibility(View.GONE);
        }
    }

    /** Shows the amount just rubbed from this bubble for two seconds. */
    public void showRubNumber(int rubNumber) {
        // A second rub within two seconds restarts the timer, so the text stays two seconds after
        // the latest call.
        handler.removeCallbacks(hideRubTask);
        // A rub of 3 shows "-3".
        rubText.setText("-" + rubNumber);
        rubText.setVisibility(View.VISIBLE);
        handler.postDelayed(hideRubTask, 2000);
    }

    public void cancelCountdown() {
        // Removes only the countdown; a pending hide of the rub text still runs. Without this
        // call, ticks keep updating the bound item.
        handler.removeCallbacks(countdownTask);
    }

    public interface OnBubbleListener {
        void onBubbleClick(View view, TrainFodderBean.FodderListBean data);
    }
}
