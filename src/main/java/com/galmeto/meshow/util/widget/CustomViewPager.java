/*
 * ViewPager that swaps its internal scroller for a PageScroller through reflection and can advance
 * itself on a timer. startAutoScroll posts autoScrollTask to the handler after intervalMillis, and
 * stopAutoScroll removes it. On down, move, up and cancel it asks the parent group and an optional
 * list view not to intercept, so an enclosing list does not take over horizontal drags. Each move
 * cancels the pending auto-scroll and, unless dragging, reposts it while counting against
 * maxLoops. The handler, runnable and page-change listener are each built with this view.
 */
package com.galmeto.meshow.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
	int pageIndex = 0;
	/**
	 * Delay in milliseconds between posting and running the auto-scroll task.
	 */
	int intervalMillis = 5000;
	/**
	 * Once loopCounter reaches this limit, it is set to 0, which stops touch moves from
	 * rescheduling auto-scroll from then on.
	 */
	int maxLoops = Integer.MAX_VALUE;
	int loopCounter;
	private PageScroller scroller;
	private Field scrollerField;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new AutoScrollHandler(this);
	
	private Runnable autoScrollTask = new AutoScrollRunnable(this);
	private Context context;
	
	private boolean dragging;
	private ViewGroup parentGroup;
	private ListView listView;
	ScrollCallback callback;

	public CustomViewPager(Context context) {
		super(context);
		this.context = context;
		this.initScroller();
	}

	public CustomViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		this.initScroller();
	}
	
	// replaces ViewPager's private scroller through reflection
	private void initScroller(){
		try {
			// If the field lookup or assignment fails, the exception is printed and ViewPager
			// keeps its own scroller.
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scroller = new PageScroller(this.context,new DecelerateInterpolator());
			scroller.init();
			scrollerField.set(this, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// Outside the try, so the listener is registered even when reflection fails.
		this.setOnPageChangeListener(new PageChangeListener(this));
	}

	public final void startAutoScroll() {
		if (handler == null)
			return;

		// Nothing pending is removed first, so two calls queue two runs.
		handler.postDelayed(autoScrollTask, intervalMillis);
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public final void setListView(ListView listView) {
		this.listView = listView;
	}
	
	public final void setCallback(ScrollCallback callback) {
		this.callback = callback;
	}

	public final void stopAutoScroll() {
		if (handler == null)
			return;

		handler.removeCallbacks(autoScrollTask);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Each handled action asks both ancestors not to intercept, keeping the whole gesture in
		// this pager.
		case MotionEvent.ACTION_DOWN:
			if (parentGroup != null) {
				parentGroup.requestDisallowInterceptTouchEvent(true);
			}
				
			if (listView != null) {
				listView.requestDisallowInterceptTouchEvent(true);
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (parentGroup != null) {
				parentGroup.requestDisallowInterceptTouchEvent(true);
			}
			
			if (listView != null) {
				listView.requestDisallowInterceptTouchEvent(true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (parentGroup != null) {
				parentGroup.requestDisallowInterceptTouchEvent(true);
			}
			
			if (listView != null) {
				listView.requestDisallowInterceptTouchEvent(true);
			}
			
			// Stopping before a possible restart keeps at most one run pending from this path.
			stopAutoScroll();
			
			if (dragging)
				break;
			
			// Example: with maxLoops at Integer.MAX_VALUE the counter grows on each move. When it
			// reaches the limit, maxLoops becomes 0 and every later move takes the else branch.
			if (maxLoops != 0 && loopCounter < maxLoops) {
				startAutoScroll();
				loopCounter++;
			} else {
				maxLoops = 0;
				loopCounter = 0;
			}			
			
			break;

		}
		
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
