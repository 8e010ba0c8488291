/*
 * A ListView that reports zero strength for its bottom fading edge, so no bottom fade is drawn and
 * only the top edge can fade.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FadingListView extends ListView{
	public FadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0f;
	}
}
