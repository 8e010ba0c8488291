/*
 * Adds no behaviour to AppCompatImageView; its two constructors let it be made in code or inflated
 * from layout XML.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture cell of the feed's image grids.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
