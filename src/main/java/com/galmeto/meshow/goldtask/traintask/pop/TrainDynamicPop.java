/*
 * Shows a modal bottom popup that wraps a BaseTrainDynamicUI list of entries. The view and its UI
 * are built once and then reused, but reload() runs on every getView call so each showing
 * refreshes the list. Clicking an entry reuses a single TrainPetPop, points it at that entry's
 * user and pushes it onto the shared RoomPopStack. The UI's action callback closes this popup.
 */
package com.galmeto.meshow.goldtask.traintask.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.goldtask.traintask.BaseTrainDynamicUI;
import com.galmeto.meshow.room.R;

public class TrainDynamicPop extends RoomPopableWithWindow {
    private Context context;
    private int screenWidth;
    private View view;
    private TrainPetPop petPop;
    /**
     * Shared with the pet popup created here, so every popup opened from this one lands on the
     * same stack.
     */
    private final RoomPopStack popStack;
    private BaseTrainDynamicUI dynamicUi;

    public TrainDynamicPop(Context activity, RoomPopStack popStack) {
        this.popStack = popStack;
        context = activity;
        screenWidth = (int) (Util.getStatusBarHeightFromActivity((Activity) context) * Global.displayDensity);
    }

    @Override
    public View getView() {
        // Either field being null triggers a full rebuild, so the view and the UI that binds it
        // are always replaced together.
        if (view == null || dynamicUi == null) {
            view = LayoutInflater.from(context).inflate(R.layout.pop_train_dynamic, null);
            dynamicUi = new BaseTrainDynamicUI(context, view) {
                @Override
                public void onActionTriggered() {
                    // getPopWindow() can be null when this popable is not currently shown in a
                    // window, hence the guard.
                    if(null != getPopWindow()) getPopWindow().dismiss();
                }

                @Override
                public void onDynamicClick(long userId, String nickname) {
                    // One pet popup is created lazily and kept for the life of this popup; later
                    // clicks only retarget it.
                    if (petPop == null) {
                        petPop = new TrainPetPop(context, popStack);
                    }
                    // The target has to be set before show, because TrainPetPop reads userId and
                    // nickname when it builds its view.
                    petPop.setTargetUser(userId, nickname);
                    popStack.setPushOptions(true,false)
                            .show(petPop)
                            .showAtGravity(Gravity.BOTTOM);
                }
            };
        }
        // Runs on cached views too, so reopening the popup refreshes its data without inflating it
        // again.
        dynamicUi.reload();
        return view;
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
