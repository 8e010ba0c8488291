/*
 * RelativeLayout that, once it holds a ViewPagerCompat, hands dispatch, interception and touch
 * handling straight to that pager and returns its result. Until then it behaves as a plain
 * RelativeLayout, and each override logs the event action first.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.Logger;

// forwards all touch handling to the pager
public class RoomModeCommunicateLayout extends RelativeLayout {
	
	
	/**
	 * Never assigned in these constructors; while it is unset, touches are handled by this
	 * layout itself.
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
		// When the pager is used, super is not called, so this layout's own dispatch to its
		// children is bypassed.
		if (pager == null) {
			return super.dispatchTouchEvent(ev);
		}
		return pager.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.verbose("a", "RoomModeCommunicateLayout onInterceptTouchEvent getAction = " + ev.getAction());
		if (pager == null) {
			return super.onInterceptTouchEvent(ev);
		}
		return pager.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.verbose("a", "RoomModeCommunicateLayout onTouchEvent getAction = " + ev.getAction());
		if (pager == null) {
			return super.onTouchEvent(ev);
		}
		return pager.onTouchEvent(ev);
	}
}
