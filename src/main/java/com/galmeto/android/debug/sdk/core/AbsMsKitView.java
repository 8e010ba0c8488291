package com.galmeto.android.debug.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A debug page laid over an activity's window: onInit, onCreateView and onConfigureLayout build
 * it, onViewReady runs once it is shown, detach removes it. A movable page can be dragged.
 */
public abstract class AbsMsKitView {
    private Activity activity;
    private FrameLayout rootView;

    public abstract void onInit(Context context);

    public abstract View onCreateView(Context context, FrameLayout layout);

    public abstract void onViewReady(FrameLayout layout);

    public void onConfigureLayout(MsKitViewLayoutParams params) {
    }

    /** True when the page handled the back key. */
    public boolean onBackPressed() {
        return false;
    }

    public void onClose() {
    }

    /** The activity that shows the page went to the background. */
    public void onHide() {
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isMovable() {
        return true;
    }

    public boolean isFocusable() {
        return false;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    public boolean isShown() {
        return rootView != null && rootView.getParent() != null;
    }

    public void detach() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = null;
    }

    /** Builds the page and lays it over the activity's window. */
    void attach(Activity host) {
        activity = host;
        onInit(host);
        rootView = new FrameLayout(host);
        View content = onCreateView(host, rootView);
        if (content != null) {
            rootView.addView(content);
        }
        MsKitViewLayoutParams params = new MsKitViewLayoutParams();
        onConfigureLayout(params);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params.width, params.height);
        lp.leftMargin = params.x;
        lp.topMargin = params.y;
        rootView.setFocusable(isFocusable());
        rootView.setFocusableInTouchMode(isFocusable());
        if (isMovable()) {
            final FrameLayout view = rootView;
            TouchProxy touchProxy = new TouchProxy(new TouchProxy.OnTouchEventListener() {
                @Override
                public void onMove(int lastX, int lastY, int dx, int dy) {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
                    p.leftMargin += dx;
                    p.topMargin += dy;
                    view.setLayoutParams(p);
                }

                @Override
                public void onUp(int x, int y) {
                }

                @Override
                public void onDown(int x, int y) {
                }
            });
            rootView.setOnTouchListener(touchProxy::handleTouch);
        }
        ((ViewGroup) host.getWindow().getDecorView()).addView(rootView, lp);
        onViewReady(rootView);
    }
}
