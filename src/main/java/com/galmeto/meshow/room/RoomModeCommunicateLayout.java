package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.Logger;

// forwards all touch handling to the pager
public class RoomModeCommunicateLayout extends RelativeLayout {
	
	
	/**
	 * Never assigned in these constructors, so it must be set before the first touch or each
	 * handler throws.
	 */
	private ViewPagerCompat pager;

	public RoomModeCommunicateLayout(Context context) {
		super(context);
	}
	
	public RoomModeCommunicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RoomModeCommunicateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Logger.verbose("a", "RoomModeCommunicateLayout dispatchTouchEvent getAction = " + ev.getAction());
		// Whatever the pager returns is reported as this layout's result, so its parent sees the
		// pager's decision.
		return pager.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.verbose("a", "RoomModeCommunicateLayout onInterceptTouchEvent getAction = " + ev.getAction());
		return pager.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.verbose("a", "RoomModeCommunicateLayout onTouchEvent getAction = " + ev.getAction());
		return pager.onTouchEvent(ev);
	}
}
