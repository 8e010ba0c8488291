/*
 * Lays out children as a LinearLayout while consuming every touch that reaches it, so touches on
 * blank areas of the popup stop here instead of passing to views beneath it.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class AnswerPopLinearLayout extends LinearLayout {

    public AnswerPopLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerPopLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every unhandled touch from ACTION_DOWN on, so no sibling or parent
        // view receives it.
        return true;
    }
}
