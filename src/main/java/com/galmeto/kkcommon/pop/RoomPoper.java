/*
 * Wraps a PopupWindow around a RoomPopable shown at an anchor view. attachPopable builds the
 * window from the popable's view and sizes, and show or showWithGravity place it; show returns
 * silently until attachPopable has run. When the window is dismissed, the caller's listener runs
 * first and then release. Touches can go to an optional OnInterceptTouchListener with y shifted by
 * getPriority(). Showing and hiding are reported under the popable's tag through
 * MeshowUtilActionEvent.
 */
package com.galmeto.kkcommon.pop;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

/**
 * 房间popup基类
 */
public class RoomPoper {

    private final String TAG = RoomPoper.class.getSimpleName();
    protected RoomPopable popable;
    protected View anchorView;

    protected PopupWindow popupWindow;
    protected PopupWindow.OnDismissListener dismissListener;
    protected OnInterceptTouchListener touchInterceptor;

    public RoomPoper(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * A window that is still showing is dismissed before popupWindow is replaced, so the old one
     * is not left on screen with no reference to it.
     */
    public void attachPopable(RoomPopable popable) {
        if (isShowing()) {
            dismissPopup();
        }
        this.popable = popable;
        popupWindow = new PopupWindow(popable.getView(), popable.getWidth(), popable.getHeight(), isFocusable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.logInfo(TAG, "mPopupWindow onTouch x=" + event.getX() + ",y=" + event.getY() + "  " + event.getAction());
                // Only actions up to ACTION_OUTSIDE are forwarded, that is DOWN (0), UP (1), MOVE
                // (2), CANCEL (3) and OUTSIDE (4). With no popable or interceptor, false leaves
                // the touch to the window. Example: getPriority() 300 and a touch at y 20 reach
                // the interceptor as y 320.
                if (RoomPoper.this.popable != null && touchInterceptor != null && event.getAction() <= MotionEvent.ACTION_OUTSIDE) {
                    //点击的y值需要加上弹窗的y位置还原
                    float fixedY = RoomPoper.this.popable.getPriority() + event.getY();
                    boolean res = touchInterceptor.onTouchIntercept(event.getAction(), event.getX(), fixedY);
                    Log.logTaskMessage(TAG, "res = " + res + ",y==" + RoomPoper.this.popable.getPriority());
                    return res;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(this::notifyDismissed);
        // The popable's getOffsetX() is passed as the animation style and getIcon() as the
        // background drawable.
        popupWindow.setAnimationStyle(popable.getOffsetX());
        popupWindow.setBackgroundDrawable(popable.getIcon());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(isFocusable());
    }

    /**
     * 可重载修改消失的时机
     */
    public void dismissPopup() {
        // Exceptions from dismissing are swallowed, so this can be called at any time, even when
        // nothing is shown.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the tag with code 97, and reportShown with 99; both send nothing without a popable
     * or with an empty tag.
     */
    protected void reportHidden() {
        if (popable != null && !TextUtils.isEmpty(popable.getTag())) {
            MeshowUtilActionEvent.insertEvent(popable.getTag(), "97");
        }
    }

    protected void reportShown() {
        if (popable != null && !TextUtils.isEmpty(popable.getTag())) {
            MeshowUtilActionEvent.insertEvent(popable.getTag(), "99");
        }
    }

    /**
     * 可重载修改获得焦点的时机
     */
    protected boolean isFocusable() {
        return true;
    }

    //设置popupWindow的SoftInputMode
    public void setSoftInputMode(int softInputMode) {
        if (popupWindow != null) {
            popupWindow.setSoftInputMode(softInputMode);
        }
    }

    //设置popupWindow的InputMethodMode
    public void setInputMethodMode(int inputMethodMode) {
        if (popupWindow != null) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
    }

    public void show() {
        if (anchorView == null || popable == null || popupWindow == null
                || popupWindow.getContentView() == null) {
            return;
        }
        // getGravity() is the x offset and getPriority() the y offset with no gravity;
        // showWithGravity keeps that x offset but uses y 0.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popable.getGravity(), popable.getPriority());
        reportShown();
    }

    public void showWithGravity(int gravity) {
        if (anchorView == null || popable == null || popupWindow == null
                || popupWindow.getContentView() == null) {
            return;
        }
        popupWindow.showAtLocation(anchorView, gravity, popable.getGravity(), 0);
        reportShown();
    }

    /**
     * The listener runs before release, so it can still read getPopable(). Release then clears
     * both listeners, so they must be set again for the next popable.
     */
    private void notifyDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        release();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public RoomPopable getPopable() {
        return popable;
    }

    /**
     * The popable is released and reported hidden at most once, because it is nulled afterwards.
     */
    public void release() {
        if (popupWindow != null && popable != null) {
            popable.release();
            reportHidden();
            popable = null;
        }
        dismissListener = null;
        touchInterceptor = null;
    }

    public interface OnInterceptTouchListener {
        boolean onTouchIntercept(int action, float x, float y);
    }
}
