/*
 * Tells a tap from a drag on the dialog's scrollable text and starts the dialog's hide animation
 * only for a tap, at most once per listener because hasHidden is only ever set true. It returns
 * false for every event, so the view still receives them and can scroll.
 */
package com.galmeto.meshow.util.widget;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.Util;

class DragTouchListener implements View.OnTouchListener {
    ScreenTextDialog dialog;

    private boolean isDragging, hasHidden;
    private float lastTouchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float touchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the press point, not from the previous move: a press
                // at 500px and a move to 520px give 20px, which is compared with 10dp converted to
                // pixels.
                float offset = Math.abs(lastTouchY - touchY);
                if (!isDragging) {
                    if (offset > Util.dpToPxContext(dialog.getContext(), 10.0F)) {
                        isDragging = true;
                    } else {
                        isDragging = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!hasHidden) {
                    if (!isDragging) {
                        hasHidden = true;
                        dialog.startHideAnimation();
                    }
                    isDragging = false;
                }
                break;
        }
        return false;
    }
}
