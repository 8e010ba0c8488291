/*
 * Watches its own size and clicks for an input popup. onSizeChanged treats a large height change
 * as the soft keyboard appearing or going away, which works only when the window resizes for the
 * keyboard. A touch that starts outside the inner view is intercepted, consumed and turned into
 * performClick on release, so a click listener on this layout can close the popup. setInnerView
 * must be called before touches outside it are told apart.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of an input popup: reports the soft keyboard showing or hiding (the window is resized by
 * it), and treats a touch outside its inner view as a click on itself.
 */
public class KeyboardLayout extends FrameLayout {

    public interface onSizeChangedListener {
        void onSizeChangedListener(boolean shown);
    }

    private onSizeChangedListener listener;
    private View innerView;
    private final Rect innerRect = new Rect();

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(onSizeChangedListener listener) {
        this.listener = listener;
    }

    public void setInnerView(View innerView) {
        this.innerView = innerView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // a height change of more than a fifth of the screen is the keyboard
        int threshold = getResources().getDisplayMetrics().heightPixels / 5;
        // oldh is 0 on the first layout, so the first sizing is never reported. Example: with a
        // 2400 px screen the threshold is 480. A drop from 2400 to 1500 reports shown = true, and
        // the later rise back reports false.
        if (oldh != 0 && listener != null && Math.abs(h - oldh) > threshold) {
            listener.onSizeChangedListener(h < oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getHitRect gives the rect in the inner view's parent's coordinates. These match this
        // layout's event coordinates only when the inner view is a direct child.
        if (innerView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            innerView.getHitRect(innerRect);
            if (!innerRect.contains((int) ev.getX(), (int) ev.getY())) {
                // Returning true on the down event sends the whole gesture to this layout's
                // onTouchEvent instead of the children.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every event is consumed, so touches that no child handled also reach performClick on
            // release.
            performClick();
        }
        return true;
    }
}
