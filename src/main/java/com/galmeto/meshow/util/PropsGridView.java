/*
 * A GridView that measures tall enough to show every row and can report a touch released over
 * empty space to a listener, which then decides whether the touch is consumed.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PropsGridView extends GridView {
    private OnTouchBlankPositionListener mListener;

    public PropsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PropsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST the grid measures all rows at full height instead of
        // scrolling, which suits placing it inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener every event goes straight to GridView.
        if (mListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return (isClickable() || isLongClickable());
            }

            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // pointToPosition returns INVALID_POSITION when the release lands outside any
                // item; the listener's result is returned, and GridView does not see that event.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position == INVALID_POSITION) {
                    return mListener.onTouchBlank();
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns whether the release over blank space is consumed.
     */
    public interface OnTouchBlankPositionListener {
        boolean onTouchBlank();
    }

}
