/*
 * Shows a modal bottom popup that wraps a BaseTaskUI. On the first getView it inflates the layout,
 * builds the UI and calls reload(), and later calls return the same view without reloading. Both
 * UI callbacks dismiss the popup, and they record in submitted which one fired.
 * isAutoDismissEnabled then reports that value.
 */
package com.galmeto.meshow.goldtask.traintask.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.pop.IPopAutoDissmissParent;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.goldtask.traintask.BaseTaskUI;
import com.galmeto.meshow.room.R;

public class TrainTaskPop extends RoomPopableWithWindow implements IPopAutoDissmissParent {
    private Context context;
    private int screenWidth;
    private View rootView;
    private BaseTaskUI taskUi;
    /**
     * False at first. It is true only after onLoginRequired and false again after
     * onActionTriggered.
     */
    private boolean submitted;

    public TrainTaskPop(Context activity) {
        context = activity;
        screenWidth = (int) (Util.getStatusBarHeightFromActivity((Activity) context) * Global.displayDensity);
    }

    @Override
    public View getView() {
        // Returning early here also skips reload(), so task data loads only once for each popup
        // instance.
        if (rootView != null) return rootView;

        rootView = LayoutInflater.from(context).inflate(R.layout.pop_train_task, null);
        taskUi = new BaseTaskUI(context, rootView) {
            @Override
            public void onLoginRequired() {
                // Set before dismissing, so isAutoDismissEnabled reads true after a dismissal that
                // asked for login.
                submitted = true;
                if(null != getPopWindow()) getPopWindow().dismiss();
            }

            @Override
            public void onActionTriggered() {
                // Cleared before dismissing, so a dismissal after a normal action reports false.
                submitted = false;
                if(null != getPopWindow()) getPopWindow().dismiss();
            }
        };
        // Runs only on the first build, after the callbacks are in place.
        taskUi.reload();
        return rootView;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getHeight() {
        return Util.dpToPxDensity(392.0F);
    }

    @Override
    public int getOffsetX() {
        return R.style.train_pop_style;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public boolean isAutoDismissEnabled() {
        return submitted;
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }


    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public String getTag() {
        return "630";
    }

}
