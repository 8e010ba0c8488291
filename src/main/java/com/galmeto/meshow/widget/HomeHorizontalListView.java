/*
 * Horizontal list that decides for each gesture whether a drag belongs to the list or to its
 * parent. Every event first asks the parent not to intercept. A move that is more vertical than
 * horizontal before the list has started dragging hands the gesture back and returns false. downX
 * and downY hold the last touch point, isDragging marks that the list has claimed the gesture, and
 * ACTION_UP resets all three.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galmeto.basic.widget.HorizontalListView;

public class HomeHorizontalListView extends HorizontalListView {


    public HomeHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null){
                    float moveX = event.getX();
                    float moveY = event.getY();
                    float deltaX = Math.abs(moveX - downX);
                    float deltaY = Math.abs(moveY - downY);
                    // Example: from (100,100) to (104,112), deltaX is 4 and deltaY is 12, so the
                    // parent takes over; once isDragging is set, vertical moves stay with the
                    // list.
                    if (deltaX > 0 || deltaY > 0) {
                        // A mostly vertical move before dragging starts goes back to the parent
                        if (!isDragging && deltaY > deltaX) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        isDragging = true;
                    }
                    // Updating the point each move makes the deltas per event rather than measured
                    // from the first touch.
                    downX = moveX;
                    downY = moveY;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private float downX, downY;
    private boolean isDragging;
}
