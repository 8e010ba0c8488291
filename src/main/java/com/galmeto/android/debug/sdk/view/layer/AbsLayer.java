package com.galmeto.android.debug.sdk.view.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A transparent view laid over a target view that draws information about it: onAttach and
 * onDetach bind and release the target, drawOverlay draws each frame.
 */
public abstract class AbsLayer extends View {
    private View target;

    public AbsLayer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void onAttach(View view) {
        target = view;
        invalidate();
    }

    public void onDetach(View view) {
        target = null;
    }

    public void drawOverlay(Canvas canvas, View view) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas, target);
    }

    /** left, top, width and height of the view on the screen, or null for a view not laid out. */
    public int[] getViewRect(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
