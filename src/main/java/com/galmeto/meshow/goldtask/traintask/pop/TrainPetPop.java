/*
 * Shows a modal bottom popup with one user's pet training panel, built on BaseTrainUI.
 * setTargetUser must be called before each show, because getView inflates a fresh view on every
 * call and reads userId and nickname to pick the title and configure the UI. The panel's actions
 * lazily create the task, dynamic, steal and instruction popups, keep them in fields and push them
 * onto the shared RoomPopStack. The trainDone flag records how the popup was closed. A guest
 * action sets it true and the close button sets it false, and isAutoDismissEnabled reports it.
 */
package com.galmeto.meshow.goldtask.traintask.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.pop.IPopAutoDissmissParent;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.goldtask.traintask.BaseTrainUI;
import com.galmeto.meshow.room.R;

public class TrainPetPop extends RoomPopableWithWindow implements IPopAutoDissmissParent {
    private Context context;
    private int screenWidth;
    private View rootView;
    private BaseTrainUI trainUi;
    private TrainTaskPop taskPop;
    private TrainDynamicPop dynamicPop;
    private TrainInstructionPop instructionPop;
    private TrainStealPop stealPop;
    /**
     * userId and nickname stay at 0 and null until setTargetUser is called.
     */
    private long userId;
    private String nickname;
    /**
     * Stays false until a guest action, and is the value isAutoDismissEnabled returns.
     */
    private boolean trainDone;
    private final RoomPopStack popStack;

    public TrainPetPop(Context activity, RoomPopStack popStack) {
        context = activity;
        this.popStack = popStack;
        screenWidth = (int) (Util.getStatusBarHeightFromActivity((Activity) context) * Global.displayDensity);
    }

    /**
     * Only stores the values. They take effect the next time getView builds the view.
     */
    public void setTargetUser(long userId, String nickName) {
        this.userId = userId;
        this.nickname = nickName;
    }

    @Override
    public View getView() {
        // There is no caching here, so a new view and a new BaseTrainUI are created on every call
        // and a retargeted popup shows the new user.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_train_pet, null);
        // 顶部菜单栏
        View closeIcon = rootView.findViewById(R.id.btn_close);
        closeIcon.setOnClickListener(this::onCloseClicked);
        TextView menuTitle = rootView.findViewById(R.id.tv_pet_title);
        // The title depends on the user. The logged-in user's own id gets the "my pet" title, and
        // any other user with a non-empty nickname gets the formatted title. With an empty or null
        // nickname the title keeps whatever the layout defines.
        if (userId == MeshowSetting.getInstance().getUserId()) {
            menuTitle.setText(ResourceUtil.getStringById(R.string.train_my_pet_title));
        } else if(!TextUtils.isEmpty(nickname)) {
            // 最多展示6个字符
            menuTitle.setText(ResourceUtil.getFormattedString(R.string.train_user_pet_title, Util.truncateText(nickname, 6)));
        }

        // BaseTrainUI is bound to the train_content container, the current userId and false.
        trainUi = new BaseTrainUI(context, rootView.findViewById(R.id.train_content), userId, false) {
            @Override
            protected void onGuestAction() {
                // Set before dismissing, so isAutoDismissEnabled reports true for this close.
                trainDone = true;
                if(null != getPopWindow()) getPopWindow().dismiss();
            }

            @Override
            protected void onRecallAction() {
                // The sibling popups are fields of the outer popup, so they survive the per-call
                // rebuild of the view and are reused.
                if (taskPop == null) {
                    taskPop = new TrainTaskPop(context);
                }
                if (popStack != null) {
                    popStack.setPushOptions(true, false)
                            .show(taskPop)
                            .showAtGravity(Gravity.BOTTOM);
                }
            }

            @Override
            protected void onFeedAction() {
                if (dynamicPop == null) {
                    dynamicPop = new TrainDynamicPop(context, popStack);
                }
                if (popStack != null) {
                    popStack.setPushOptions(true, false)
                            .show(dynamicPop)
                            .showAtGravity(Gravity.BOTTOM);
                }
            }

            @Override
            protected void onPlayAction() {
                if (stealPop == null) {
                    stealPop = new TrainStealPop(context, popStack);
                    // Wired once, when the steal popup is first created, so later results always
                    // come back to onStealResult.
                    stealPop.setResultCallback(this::onStealResult);
                }
                popStack.setPushOptions(true, false)
                        .show(stealPop)
                        .showAtGravity(Gravity.BOTTOM);
            }

            @Override
            protected void onSkillAction() {
                if (instructionPop == null) {
                    instructionPop = new TrainInstructionPop(context);
                }
                if (popStack != null) {
                    popStack.setPushOptions(true, false)
                            .show(instructionPop)
                            .showAtGravity(Gravity.BOTTOM);
                }
            }

            // The index arrives as an Object and is cast to Integer. Any other type throws
            // ClassCastException.
            private void onStealResult(Object index) {
                if(null != popStack){
                    // Takes the current popup off the stack, stores the new index on the steal
                    // popup, then shows that popup again at the bottom.
                    popStack.dismissCurrent();
                    stealPop.setStealIndex((Integer) index);
                    popStack.showPopable(stealPop);
                    popStack.showAtGravity(Gravity.BOTTOM);

                }

            }
        };

        return rootView;
    }

    private void onCloseClicked(View view) {
        // Resets the flag so isAutoDismissEnabled reports false after a manual close.
        trainDone = false;
        if (getPopWindow() != null) {
            getPopWindow().dismiss();
            // Logged only when a window was actually dismissed, so a click with no window records
            // nothing.
            MeshowUtilActionEvent.insertFilteredParams("627", "62701");
        }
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
        // Unlike the fixed 392 dp of the other train popups, the height follows the content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getOffsetX() {
        return R.style.train_pop_style;
    }

    @Override
    public boolean isAutoDismissEnabled() {
        return trainDone;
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
