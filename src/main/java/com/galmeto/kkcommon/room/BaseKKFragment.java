/*
 * Base class for fragments shown inside a room screen, typed by the action it creates and the room
 * it returns. The action is built in the constructor through the subclass's createAction.
 * onActivityCreated resets created and then calls the onViewCreated hook. getSurfaceView finds the
 * room's container view by using the room type as a view id. The static listener classes forward
 * clicks and dismissals to an outerFragment field, which must be assigned before they fire.
 */
package com.galmeto.kkcommon.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonRoom;
import com.galmeto.kkcommon.pop.ShareTypePop;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间界面的fragment 子类
 * fragment 不可直接强转 Activity使用，使用Room替代
 */
public abstract class BaseKKFragment<T extends ICommonAction, K extends CommonRoom> extends Fragment implements IMain2FragAction {
    private static final String TAG = BaseKKFragment.class.getSimpleName();

    /**
     * 房间的操作接口
     */
    public T action;

    /**
     * 注册的回调
     */
    List<Callback0> callbacks = new ArrayList<>();

    /**
     * 弹窗板
     */
    public RoomPopStack popStack;

    /**
     * Set to false in onActivityCreated and read by isViewCreated; setting it to true is left to
     * subclasses.
     */
    protected boolean created = false;

    public abstract T createAction();

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    public BaseKKFragment() {
        // createAction runs from the base constructor, before subclass field initializers, so it
        // must not depend on subclass fields.
        action = createAction();
    }

    public void onKeyboardHide(int keyHeight, int visibleHeight) {
        // Only logs the surface height next to the visible height; subclasses override this to
        // react to the keyboard.
        if (getSurfaceView() != null) {
            Log.logTaskMessage("hsw", "onkeyboardhide +surfaceView height" + getSurfaceView().getHeight()
                    + ",visibleH=" + visibleHeight);
        }
    }

    protected void onSharePopDismiss() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = false;
        onViewCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void addCallback(Callback0 callback) {
        callbacks.add(callback);
    }

    protected void onPopStackClick() {

    }

    protected void onInfoClick() {

    }

    protected void onViewCreated() {

    }

    /**
     * 房间的父容器
     *
     * @return View
     */
    public View getSurfaceView() {
        // Any failure, including the null room from the default getRoom, returns null instead of
        // throwing.
        try {
            return getRoom().findViewById(getRoom().getRoomType());
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isViewCreated() {
        return created;
    }

    /**
     * Returns null unless a subclass overrides it, which leaves getSurfaceView and
     * InfoClickListener without a room.
     */
    public K getRoom() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Besides outerFragment, this listener and SharePopDismissListener also need that fragment's
     * popStack to be set.
     */
    static class PopStackDismissClickListener implements View.OnClickListener {
        BaseKKFragment outerFragment;

        @Override
        public void onClick(View view) {
            outerFragment.popStack.dismissCurrent();
        }
    }

    static class PopStackClickListener implements View.OnClickListener {
        BaseKKFragment outerFragment;

        @Override
        public void onClick(View view) {
            outerFragment.onPopStackClick();
        }
    }

    static class InfoClickListener implements View.OnClickListener {
        BaseKKFragment outerFragment;

        @Override
        public void onClick(View view) {
            // Records a page event with fixed codes before the subclass hook runs.
            MeshowUtilActionEvent.insertNormalPage(outerFragment.getRoom(), "21", "2116");
            outerFragment.onInfoClick();
        }
    }

    static class SharePopDismissListener implements PopupWindow.OnDismissListener {
        BaseKKFragment outerFragment;

        @Override
        public void onDismiss() {
            // Calls the hook only when the pop currently on the stack is a ShareTypePop.
            if(outerFragment.popStack.getCurrentPopable() instanceof ShareTypePop){
                outerFragment.onSharePopDismiss();
            }
        }
    }

}
