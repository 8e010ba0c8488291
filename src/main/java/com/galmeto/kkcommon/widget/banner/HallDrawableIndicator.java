package com.galmeto.kkcommon.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of page dots under the hall's banner.
 */
public class HallDrawableIndicator extends LinearLayout {

    public HallDrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
