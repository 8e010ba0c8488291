/*
 * Shows a popable's view in a focused PopupWindow and closes any popup already showing first.
 * Touch events up to ACTION_OUTSIDE go to the inherited touch interceptor with their Y shifted by
 * the popable's priority value. When the popup closes, the dismiss listener is notified and then
 * release() runs. Modal popables get a background drawable and close on outside touch; other
 * popables take key focus and close on the back key.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.pop.RoomPoper;

public class MeshowPoper extends RoomPoper {

    public MeshowPoper(View contentView) {
        super(contentView);
    }

    @Override
    public void attachPopable(RoomPopable popable) {
        View popView = popable.getView();
        // With no view to show, the call returns before touching the current popup, so a popup
        // already showing stays open.
        if (popView == null) {
            return;
        }
        // 先关闭之前的！
        if (isShowing()) {
            dismissPopup();
        }
        this.popable = popable;

        popupWindow = new PopupWindow(popView, popable.getWidth(), popable.getHeight(), true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE is 4, so only DOWN, UP, MOVE, CANCEL and OUTSIDE are forwarded;
                // pointer-down/up and later action codes fall through to false.
                if (MeshowPoper.this.popable != null && touchInterceptor != null && event.getAction() <= MotionEvent.ACTION_OUTSIDE) {
                    // Example: priority 100 and a touch at y = 20 reach the interceptor as y =
                    // 120.
                    float fixedY = MeshowPoper.this.popable.getPriority() + event.getY();
                    return touchInterceptor.onTouchIntercept(event.getAction(), event.getX(), fixedY);
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                release();
            }
        });
        // The animation style resource comes from getOffsetX as the popable returns it.
        popupWindow.setAnimationStyle(popable.getOffsetX());
        popupWindow.setTouchable(true);
        if (popable.isModal()) {
            popupWindow.setBackgroundDrawable(popable.getIcon());// 这里设置背景色，点击外部区域消失
            popupWindow.setOutsideTouchable(true);
        } else {
            // A non-modal popup ignores outside touches, so the back key handled on its own view
            // is what closes it.
            popupWindow.setOutsideTouchable(false);
            popView.setFocusable(true);
            popView.setFocusableInTouchMode(true);
            popView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // dismiss() fires the dismiss listener above, so release() still runs; the
                        // field is then cleared.
                        popupWindow.dismiss();
                        popupWindow = null;
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
