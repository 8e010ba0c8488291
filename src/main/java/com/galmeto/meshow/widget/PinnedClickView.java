/*
 * On API 24 and later, Runnables posted while this layout has no window go to a Handler on the
 * calling thread's Looper instead of the view's own queue. removeCallbacks mirrors this: while the
 * view is detached it removes the action from that Handler and reports true.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PinnedClickView extends RelativeLayout {

    private Handler pendingHandler;

    public PinnedClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean post(Runnable action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (action != null && !isAttachedToWindow()) {//未绑定Window缓存
                // Each detached post makes a new Handler, and only the most recent one is kept for
                // removal.
                return (pendingHandler = new Handler()).post(action);
            }
        }
        return super.post(action);
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (action != null && !isAttachedToWindow() && pendingHandler != null) {
                pendingHandler.removeCallbacks(action);
                return true;
            }
        }
        return super.removeCallbacks(action);
    }

}
