/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LabelGridView extends GridView {



	public LabelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size MeasureSpec's 30 size bits can hold, so AT_MOST
		// imposes no real limit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
