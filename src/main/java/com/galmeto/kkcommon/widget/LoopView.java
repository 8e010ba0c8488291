/*
 * A ViewFlipper with one single-line TextView per text. setTexts rebuilds the children, and
 * setDelayTime sets how long each line stays. Flipping itself is started through ViewFlipper,
 * either with startFlipping or with its autoStart attribute.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows a list of texts one line at a time, moving to the next every delay.
 */
public class LoopView extends ViewFlipper {

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The delay is in milliseconds.
     */
    public void setDelayTime(int delayMillis) {
        setFlipInterval(delayMillis);
    }

    public void setTexts(List<? extends CharSequence> texts) {
        // Old lines are removed first, so a null or empty list leaves nothing to show.
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (CharSequence text : texts) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(text);
            // There is one child per text, in list order. The displayed child index is therefore
            // also the index into the list last given.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Index of the text on show.
     */
    public int getPosition() {
        // This is 0 when the first text is showing. It is meaningful only for the list last passed
        // to setTexts.
        return getDisplayedChild();
    }
}
