/*
 * Wraps a PopupWindow so that every dismissal passes through one handler. The handler notifies
 * PopAndDialogRuler first. Unless the window was dismissed silently, it then calls the caller's
 * listener and releases the attached RoomPopable. Last, it calls a package-level listener that
 * RoomPopStack uses to reshow the window beneath. Successful shows also notify PopAndDialogRuler
 * and remember the gravity used. setPopableConfig must run before applyPopableStyle, which reads
 * the popable.
 */
package com.galmeto.kkcommon.pop.newpop;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.pop.PopAndDialogRuler;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

public class KKPopWindow extends PopupWindow {
    public KKPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Installs the wrapping handler even when no caller listener is given, so the ruler
        // callback and the popable release still happen on each dismiss.
        setOnDismissListener(null);
    }

    /**
     * Set only by RoomPopStack, and unlike the caller's listener it also runs on silent
     * dismissals.
     */
    PopupWindow.OnDismissListener externalDismissListener;
    RoomPopable popable;

    private boolean reshowOnDismiss;
    private boolean keepOnStack;

    /**
     * Set by dismissSilently and cleared again by the next handleDismiss, so it affects only the
     * next dismissal.
     */
    boolean skipDismissCallback = false;

    PopupWindow.OnDismissListener ruleDismissListener = () -> PopAndDialogRuler.onPopDismiss();
    /**
     * Gravity of the last successful show, and null until a show succeeds.
     */
    Integer showPosition = null;


    private void releasePopable() {
        if (popable != null) {
            if (!TextUtils.isEmpty(popable.getEventKey())) {
                // Records a dismissal event under the popable's key with code "97", and is skipped
                // when the key is empty.
                MeshowUtilActionEvent.insertEvent(popable.getEventKey(), "97");
            }
            popable.release();
        }
    }


    private void handleDismiss(OnDismissListener externalListener) {
        ruleDismissListener.onDismiss();
        if (!skipDismissCallback) {
            if (externalListener != null) {
                externalListener.onDismiss();
            }
            //统一释放popable
            releasePopable();

        } else {
            skipDismissCallback = false;
        }

        if (externalDismissListener != null) {
            externalDismissListener.onDismiss();
        }
    }

    public Integer getShowPosition() {
        return showPosition;
    }

    public void setPopableConfig(RoomPopable popable, boolean reshowOnDismiss, boolean keepOnStack) {
        this.popable = popable;
        this.reshowOnDismiss = reshowOnDismiss;
        this.keepOnStack = keepOnStack;
    }

    //内部调用，外部继续PUSH的回调
    void setExternalDismissListener(OnDismissListener listener) {
        this.externalDismissListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // The given listener is captured inside a wrapper, so calling this again replaces the
        // caller's listener but keeps the ruler and stack handling.
        super.setOnDismissListener(() -> handleDismiss(onDismissListener));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
            // onPopShow and the stored gravity are reached only when the super call does not
            // throw; failures are printed and otherwise ignored.
            PopAndDialogRuler.onPopShow();
            showPosition = gravity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
            PopAndDialogRuler.onPopShow();
            showPosition = gravity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReshowOnDismiss() {
        return reshowOnDismiss;
    }

    public RoomPopable getPopable() {
        return popable;
    }

    public void dismissSilently() {
        // The flag must be set before dismiss so handleDismiss sees it and skips the caller's
        // listener and the popable release.
        skipDismissCallback = true;
        try {
            dismiss();
        } catch (Exception e) {

        }

    }

    public void applyPopableStyle() {
        // Requires a popable set through setPopableConfig, otherwise popable is null; each window
        // setting is copied from the popable, with touch always enabled.
        this.setClippingEnabled(popable.isFullScreen());
        this.setAnimationStyle(popable.getOffsetX());
        this.setBackgroundDrawable(popable.getIcon());
        this.setTouchable(true);
        this.setOutsideTouchable(popable.isModal());
        this.setFocusable(popable.isShowing2());
    }

    public boolean isRemovableFromStack() {
        // keepOnStack is the keep-previous option this window was shown with; when it is false the
        // window below was hidden, so RoomPopStack must reshow it after this one closes.
        return !keepOnStack;
    }

}
