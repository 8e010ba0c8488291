/*
 * ViewPager with hand touch switched off: touchEnabled starts false and no method sets it, so both
 * overrides return false and pages change only from code.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean touchEnabled = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touchEnabled)
			return false;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled)
			return false;

		return super.onTouchEvent(ev);
	}
}
