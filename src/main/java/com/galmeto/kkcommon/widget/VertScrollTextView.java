/*
 * A TextSwitcher that cycles through a list of texts, sliding each one in vertically after a fixed
 * still time, and stays hidden until the first tick. setTextStyle and setPadding store the values
 * that makeView copies into each child. setAnimTime installs the factory and the slide animations,
 * and setTextStillTime creates the Handler that drives the loop. setTextList and setRepeatCount
 * supply the data, and triggerScroll starts or restarts the loop. stopScroll, also called on
 * detach, hides the view and resets the counters.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.List;

public class VertScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    public final static String defaultText = Util.getString3(R.string.vert_scroll_default_text);
    public final static String placeholderText = Util.getString3(R.string.vert_scroll_placeholder_text);

    private float textSize = 16;
    private int paddingLeft = 5, paddingTop = 5, paddingRight = 5, paddingBottom = 5;
    private int textColor = Color.BLACK;

    private Context context;
    private List<CharSequence> textList;
    private int currentIndex;

    private long stillTimeMillis;

    /**
     * The display limit, which stays unlimited until setRepeatCount is called.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int repeatCount;
    /**
     * Number of texts shown since the last stop, compared against maxCount on each tick.
     */
    private int shownCount;

    /**
     * Drops any pending tick and runs the next one at once. It does nothing until setTextStillTime
     * has created the handler.
     */
    public void triggerScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessage(0);
        }
    }

    public VertScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<CharSequence>();
        setVisibility(GONE);
    }

    /**
     * Factory callback: each child TextView copies the padding, color and size stored at that
     * moment, so those setters must be called before setAnimTime installs the factory.
     */
    public View makeView() {
        TextView t = new TextView(context);
        t.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null
                        && textList.size() > 0
                        && currentIndex != -1) {
                    // The modulo maps the ever-growing currentIndex back into the list.
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return t;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    /**
     * Resets the counters so the next trigger starts again from the first text with a fresh count.
     */
    public void stopScroll() {
        shownCount = 0;
        setVisibility(GONE);
        currentIndex = 0;
        if (scrollHandler != null)
            scrollHandler.removeMessages(0);
    }

    public void setAnimTime(long time) {
        if (getChildCount() == 0)
            this.setFactory(this);
        // time serves both as the duration in ms and as the travel in pixels. With 300, the new
        // text rises 300px into place and the old one leaves 300px upward, each over 300ms.
        Animation in = new TranslateAnimation(
                0.0f, 0.0f,
                time, 0.0f);
        in.setDuration(time);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(
                0.0f, 0.0f,
                0.0f, -time);
        out.setDuration(time);
        out.setInterpolator(new AccelerateInterpolator());
        this.setInAnimation(in);
        this.setOutAnimation(out);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Stores the padding for the child TextViews only; the switcher's own padding is not changed.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * maxCount is derived from the list size at this moment, so the list should be set first; 3
     * texts with repeatCount 2 give 6.
     */
    public void setRepeatCount(int repeatCount) {
        if (textList != null) {
            maxCount = textList.size() * repeatCount;
        } else {
            maxCount = repeatCount;
        }
        this.repeatCount = repeatCount;
    }

    /**
     * Copies the items, so later changes to the caller's list do not appear; the position restarts
     * at the first text.
     */
    public void setTextList(List<CharSequence> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        currentIndex = 0;
    }

    private Handler scrollHandler;

    /**
     * Only the first call creates the handler, and that call's time fixes its delay. new Handler()
     * binds to the calling thread's looper.
     */
    public void setTextStillTime(final long time) {
        this.stillTimeMillis = time;
        if (scrollHandler == null) {
            scrollHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        if (!isShown())
                            setVisibility(VISIBLE);
                        // With an empty list, a tick only makes the view visible and keeps
                        // rescheduling.
                        if (textList.size() > 0) {
                            setText(textList.get(currentIndex % textList.size()));
                            currentIndex++;
                            shownCount++;
                        }
                        // Trace with maxCount 6: the sixth text still schedules a tick. On the
                        // seventh tick a text is set, shownCount becomes 7, and the view is hidden
                        // and reset.
                        if (shownCount <= maxCount) {
                            scrollHandler.sendEmptyMessageDelayed(0, time);
                        } else {
                            stopScroll();
                            shownCount = 0;
                            setVisibility(GONE);
                        }
                    }
                }
            };
        }
    }

    public void setTextStyle(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }
}
