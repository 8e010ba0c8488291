package com.galmeto.kkcommon.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.indicator.DrawableIndicator;

/**
 * Row of page dots under the hall's banner, drawn from the normal/selected drawables that the
 * banner library's DrawableIndicator reads from the layout attributes.
 */
public class HallDrawableIndicator extends DrawableIndicator {

    public HallDrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
