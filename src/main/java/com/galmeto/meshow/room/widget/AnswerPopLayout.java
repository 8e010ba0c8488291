/*
 * Lays out children as a RelativeLayout while consuming every touch that reaches it, so touches
 * landing on empty parts of the popup do not reach views underneath.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class AnswerPopLayout extends RelativeLayout {

    public AnswerPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerPopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims each touch, including ACTION_DOWN, that no child handled; children
        // still receive events first.
        return true;
    }
}
