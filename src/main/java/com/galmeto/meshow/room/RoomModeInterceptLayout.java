/*
 * A RelativeLayout that lets the user drag its stacked children downward. onInterceptTouchEvent
 * records the down point, settles the gesture's direction on the first move, and claims vertical
 * gestures unless pageGuard blocks them. onTouchEvent then passes each downward move to
 * applyDragOffset, which shifts the children, fades them and grows indicatorView. On release,
 * totalOffset selects modeSettle or modeSwitch and fires the matching listener. The static reset
 * helpers undo the offset and appearance, and they share totalOffset, mode and topLimit with the
 * touch code.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.Globals;
import com.galmeto.meshow.util.Logger;
import com.nineoldandroids.view.ViewHelper;

public class RoomModeInterceptLayout extends RelativeLayout {

	/**
	 * topView, secondView, thirdView and bottomView move together with viewPager on every drag
	 * step, while fourthView is only faded and never offset.
	 */
	View topView;
	View secondView;
	View thirdView;
	View bottomView;
	
	View fourthView;
	
	
	/**
	 * applyDragOffset and the release handling act only when headerView is non-null; here it is
	 * only checked, never drawn or measured.
	 */
	private View headerView;
	ViewPagerCompat  viewPager;
	// 拖动状态
	private final int modeIdle = 0;
	private final int modeDragging = 1;
	private final int modeSettle = 2;
	private final int modeSwitch = 3;

	/**
	 * lastDeltaY holds the part of the drag already applied, so each move adds only the
	 * difference; it is reset to 0 on release only when totalOffset is positive.
	 */
	int mode,lastDeltaY;

	// 滚动方向
	private final int directionNone = -1;
	private final int directionHorizontal = 0;
	private final int directionVertical = 1;
	
	/**
	 * A release with totalOffset below 50 px settles, while 50 px or more switches.
	 */
	private final int openThreshold = 50;
	/**
	 * Rest position of topView's top, taken on the first ACTION_DOWN while still 0; the drag range
	 * is screenHeight - topLimit.
	 */
	int topLimit;
	
	// 滚动方向
	private int direction = directionNone;
	int downX;
	int moveX;
	int downY;
	int moveY;
	int stepDelta;
	int totalOffset;
	private View labelView;
	boolean gestureLocked = false;
	private ImageView ivCloseButton;
	private TextView tvHint;
	TouchChecker touchChecker;
	View indicatorView;
	/**
	 * pageGuard is dereferenced without a null check, so it must be set before the first move or
	 * tap reaches this layout.
	 */
	PageGuard pageGuard;

	public RoomModeInterceptLayout(Context context) {
		super(context);
	}

	public RoomModeInterceptLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomModeInterceptLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Applies the current mode: while dragging it moves the children by the new part of the drag,
	 * and when settling or switching it moves them so topView sits totalOffset below topLimit.
	 */
	final void applyDragOffset() {
		switch (mode) {
		case modeIdle:
			break;
		case modeDragging:
			if (headerView != null) {
				// With downY 100, lastDeltaY 30 and moveY 150, stepDelta is 20 and totalOffset
				// grows by 20.
				stepDelta = (moveY - downY) - lastDeltaY;
				totalOffset += stepDelta;

				topView.offsetTopAndBottom(stepDelta);
				secondView.offsetTopAndBottom(stepDelta);
				viewPager.offsetTopAndBottom(stepDelta);
				thirdView.offsetTopAndBottom(stepDelta);
				bottomView.offsetTopAndBottom(stepDelta);
				
				// Alpha falls three times as fast as the offset grows: with screenHeight 1920 and
				// topLimit 0, an offset of 320 gives 1 - 320/1920*3 = 0.5, and 640 or more gives 0
				// or less.
				float scale = 1-((float)totalOffset)/(Globals.screenHeight - topLimit)*3;
				ViewHelper.setAlpha(topView,scale);
				ViewHelper.setAlpha(secondView,scale);
				ViewHelper.setAlpha(viewPager,scale);
				ViewHelper.setAlpha(thirdView,scale);
				ViewHelper.setAlpha(fourthView,scale);
				ViewHelper.setAlpha(bottomView,scale);
				
				indicatorView.setVisibility(View.VISIBLE);
				labelView.setVisibility(View.VISIBLE);
				ivCloseButton.setVisibility(View.VISIBLE);
				tvHint.setVisibility(View.VISIBLE);
				
				// The indicator reaches full size at a quarter of the range and is capped at 1, so
				// an offset of 240 out of 1920 gives 240/480 = 0.5.
				float bg = (float)totalOffset/(float)((Globals.screenHeight - topLimit)*0.25);
				if(bg>1.0)
					bg = 1.0f;
				ViewHelper.setScaleX(indicatorView,bg);
				ViewHelper.setScaleY(indicatorView,bg);
				ViewHelper.setAlpha(indicatorView,bg);
			}
			break;
		case modeSettle:
		case modeSwitch:

			indicatorView.setVisibility(View.VISIBLE);
			labelView.setVisibility(View.VISIBLE);
			ivCloseButton.setVisibility(View.VISIBLE);
			tvHint.setVisibility(View.VISIBLE);
			
			// With topView's top at 130, topLimit 0 and totalOffset 100, ofset is 30, so every
			// moved view goes up 30 and topView ends exactly 100 below its rest position.
			int ofset = (topView.getTop()-topLimit)-totalOffset;
			
			topView.offsetTopAndBottom(-ofset);
			secondView.offsetTopAndBottom(-ofset);
			viewPager.offsetTopAndBottom(-ofset);
			thirdView.offsetTopAndBottom(-ofset);
			bottomView.offsetTopAndBottom(-ofset);
			
			float scale = 1-((float)totalOffset)/(Globals.screenHeight - topLimit)*3;
			ViewHelper.setAlpha(topView,scale);
			ViewHelper.setAlpha(secondView,scale);
			ViewHelper.setAlpha(viewPager,scale);
			ViewHelper.setAlpha(thirdView,scale);
			ViewHelper.setAlpha(fourthView,scale);
			ViewHelper.setAlpha(bottomView,scale);
			
			
			float bg = (float)totalOffset/(float)((Globals.screenHeight - topLimit)*0.25);
			if(bg>1.0)
				bg = 1.0f;
			ViewHelper.setScaleX(indicatorView,bg);
			ViewHelper.setScaleY(indicatorView,bg);
			ViewHelper.setAlpha(indicatorView,bg);
		
			break;
		default:
		}
	}

	/**
	 * Clears only the mode and leaves offsets and appearance unchanged.
	 */
	static void resetMode(RoomModeInterceptLayout layout) {
		layout.mode = layout.modeIdle;
	}

	// 恢复各视图的透明度和缩放，并隐藏指示视图
	static void resetAppearance(RoomModeInterceptLayout layout) {
		// totalOffset is zeroed without moving the views back, so calling resetPosition after this
		// would move nothing.
		layout.totalOffset = 0;
		ViewHelper.setAlpha(layout.topView, 1.0f);
		ViewHelper.setAlpha(layout.secondView, 1.0f);
		ViewHelper.setAlpha(layout.viewPager, 1.0f);
		ViewHelper.setAlpha(layout.thirdView, 1.0f);
		ViewHelper.setAlpha(layout.fourthView, 1.0f);
		ViewHelper.setAlpha(layout.bottomView, 1.0f);
		ViewHelper.setAlpha(layout.indicatorView, 1.0f);
		ViewHelper.setScaleX(layout.indicatorView, 1.0f);
		ViewHelper.setScaleY(layout.indicatorView, 1.0f);
		layout.indicatorView.setVisibility(View.GONE);
	}

	// 把拖动产生的位移移回，并恢复透明度和缩放
	static void resetPosition(RoomModeInterceptLayout layout) {
		// The undo distance is read from totalOffset, so this must run before anything zeroes it;
		// unlike resetAppearance, it leaves indicatorView visible.
		int offset = layout.totalOffset;
		layout.topView.offsetTopAndBottom(-offset);
		layout.secondView.offsetTopAndBottom(-offset);
		layout.viewPager.offsetTopAndBottom(-offset);
		layout.thirdView.offsetTopAndBottom(-offset);
		layout.bottomView.offsetTopAndBottom(-offset);
		layout.totalOffset = 0;
		ViewHelper.setAlpha(layout.topView, 1.0f);
		ViewHelper.setAlpha(layout.secondView, 1.0f);
		ViewHelper.setAlpha(layout.viewPager, 1.0f);
		ViewHelper.setAlpha(layout.thirdView, 1.0f);
		ViewHelper.setAlpha(layout.fourthView, 1.0f);
		ViewHelper.setAlpha(layout.bottomView, 1.0f);
		ViewHelper.setAlpha(layout.indicatorView, 1.0f);
		ViewHelper.setScaleX(layout.indicatorView, 1.0f);
		ViewHelper.setScaleY(layout.indicatorView, 1.0f);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		return  super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean isIntercept = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			if(topLimit == 0)
				topLimit= topView.getTop();
			break;
		case MotionEvent.ACTION_MOVE:

			moveX = (int) event.getX();
			moveY = (int) event.getY();
			// The direction is fixed by the first move whose x and y distances differ; equal
			// distances, such as (5,5), leave it undecided until a later move.
			if (direction == directionNone) {
				if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
					direction = directionHorizontal;
				} else if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
					direction = directionVertical;
				}
			}


			if (direction == directionHorizontal) {

				// A horizontal move is passed on to the children, and direction is cleared so the
				// next move is judged again.
				direction = directionNone;
				return isIntercept;
			} else if (direction == directionVertical) {
				if (!pageGuard.isBlocking()) {
					isIntercept = true;
					mode = modeDragging;
				}
				return isIntercept;
			}

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_CANCEL:
		    
			// 移动不超过20像素视为点击
		    if(Math.abs(event.getX()-downX) <20 && Math.abs(event.getY()-downY)<20){
		        // A tap inside viewPager switches only if touchChecker is set and pageGuard allows
		        // it; the event still falls through to the superclass.
		        if(isTouchPointInView(viewPager,(int)event.getX(),(int)event.getY())){
		            if(touchChecker!=null){
		                if(!pageGuard.isBlocking()){
		                    mode = modeSwitch;
		                    if (actionListener != null) {
		                        actionListener.onSwitch();
		                    }
		                }
		            }
		        }
		    }
	       
			
			break;
		}

		return super.onInterceptTouchEvent(event);
	}

	/**
	 * The point is tested against the view's on-screen rectangle, built from getLocationOnScreen
	 * plus the measured size, and the edges count as inside.
	 */
	private boolean isTouchPointInView(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		Logger.debug("a", "isTouchPointInView x = " + x + " ,y = " + y);
		Logger.debug("a", "isTouchPointInView left = " + left + " ,top = " + top);
		int right = view.getMeasuredWidth() + left;
		int bottom = view.getMeasuredHeight() + top;
		Logger.debug("a", "isTouchPointInView right = " + right + " ,bottom = " + bottom);
		return !(x < left || x > right || y < top || y > bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			// Only moves below the down point are applied, so dragging above it leaves the views
			// at their last position.
			if((moveY - downY)>0){
				applyDragOffset();
				lastDeltaY = (moveY - downY);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_2_UP:


			// After a vertical gesture, a positive offset picks settle or switch by openThreshold;
			// with no offset the mode stays idle and no listener fires.
			if (headerView != null && direction == directionVertical) {
				mode = modeIdle;
				if (totalOffset > 0) {

					if(totalOffset < openThreshold){
						mode = modeSettle;
					}else{
						mode = modeSwitch;
					}
					
					lastDeltaY = 0;
					switch (mode) {
					case modeDragging:
						break;
					case modeSettle:
						modeListener.onSettle();
						break;
					case modeSwitch:
						actionListener.onSwitch();
						break;
					default:
					}
				}
			}
			// direction is cleared on every release so the next gesture is judged afresh.
			direction = directionNone;
			break;
		}

		return super.onTouchEvent(event);
	}

	
	private ModeListener modeListener;
	
	
	private  ModeActionListener  actionListener;
}
