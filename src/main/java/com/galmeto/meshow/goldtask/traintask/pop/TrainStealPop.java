/*
 * Shows a modal bottom popup that wraps a BaseStealUI, built once and reused, with resumePages
 * called on every getView. Picking a user in the UI reuses a single TrainPetPop, points it at that
 * user and pushes it onto the shared RoomPopStack. refreshData closes this popup and logs an
 * action event. stealIndex goes to the BaseStealUI constructor, so it only takes effect when the
 * view is first built.
 */
package com.galmeto.meshow.goldtask.traintask.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.goldtask.traintask.BaseStealUI;
import com.galmeto.meshow.room.R;

public class TrainStealPop extends RoomPopableWithWindow {
    private Context context;
    private int screenWidth;
    private View rootView;
    private BaseStealUI stealUi;
    /**
     * Shared with the pet popup this creates, so any popup it opens goes onto the same stack.
     */
    private RoomPopStack popStack;
    private TrainPetPop petPop;
    /**
     * Read only by the BaseStealUI constructor, and defaults to 0.
     */
    private int stealIndex;
    private Callback1<Integer> resultCallback;

    public TrainStealPop(Context activity, RoomPopStack popStack) {
        this.popStack = popStack;
        context = activity;
        screenWidth = (int) (Util.getStatusBarHeightFromActivity((Activity) context) * Global.displayDensity);
    }

    /**
     * Stores the callback only. TrainPetPop sets it to its onStealResult handler.
     */
    public void setResultCallback(Callback1 callback) {
        resultCallback = callback;
    }

    @Override
    public View getView() {
        // Both fields are rebuilt together. On a cached view the stealIndex set since the first
        // build is not passed to the UI again.
        if (rootView == null || stealUi == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.pop_train_steal, null);
            stealUi = new BaseStealUI(context, rootView, stealIndex) {
                @Override
                public void steal(long userId, String nickname, int moodTypeId) {
                    // One pet popup is created lazily and reused. Each steal only changes its
                    // target.
                    if (petPop == null) {
                        petPop = new TrainPetPop(context, popStack);
                    }
                    // Must come before show, because TrainPetPop builds its title and UI from
                    // these values when its view is made.
                    petPop.setTargetUser(userId, nickname);
                    popStack.setPushOptions(true, false)
                            .show(petPop)
                            .showAtGravity(Gravity.BOTTOM);
                }

                @Override
                public void refreshData() {
                    // The event is logged only when a window was actually dismissed.
                    if (getPopWindow() != null) {
                        getPopWindow().dismiss();
                        MeshowUtilActionEvent.insertFilteredParams("628", "62803");
                    }
                }
            };
        }
        // Runs on every showing, including cached ones, so the UI's pages resume whenever the
        // popup reappears.
        stealUi.resumePages();

        return rootView;
    }

    public void setStealIndex(int index) {
        stealIndex = index;
    }

    @Override
    public int getPriority() {
        return 0;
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
    public int getHeight() {
        // A fixed height of 392 dp, converted to pixels for the current density.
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
    public String getTag() {
        return "630";
    }

}
