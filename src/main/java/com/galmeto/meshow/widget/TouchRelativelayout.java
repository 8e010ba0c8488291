/*
 * Reports the end of each touch gesture passing through this layout to a TouchCallback and still
 * dispatches every event as usual. The action is compared without masking, so a secondary pointer
 * going up does not count as ACTION_UP.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativelayout extends RelativeLayout {

    private TouchCallback touchCallback;
    
    public TouchRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Finger up!
                if (touchCallback != null) {
                    touchCallback.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
