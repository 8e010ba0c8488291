/*
 * Provides a GridView that, unless its parent gives an exact height, measures itself against the
 * largest possible height and so takes the full height of its content.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top
			// two bits hold the mode.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
