/*
 * Manages a stack of KKPopWindow instances shown against one anchor view, so a new pop can either
 * replace the current one or be pushed over it. A covered pop reappears when the pop above it
 * closes. show builds and configures the current window but does not display it, so one of the
 * showAt methods must follow. setPushOptions applies only to the next show call, after which both
 * options reset to false. Showing a popable that is already in the stack unwinds back to it and
 * dismisses the pops above it.
 */
package com.galmeto.kkcommon.pop.newpop;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.pop.IParentReshowFresh;
import com.galmeto.kkcommon.pop.IPopAutoDissmissParent;
import com.galmeto.kkcommon.pop.RoomPopableWithStack;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

import java.util.Stack;

import org.jetbrains.annotations.NotNull;

public class RoomPopStack {

    private final String logTag = "RoomPoper";
    protected Stack<KKPopWindow> windowStack = new Stack<>();
    protected View anchorView;
    /**
     * Both flags are one-shot: show reads them for the new window and then resets them.
     */
    boolean pushCurrent;
    KKPopWindow currentWindow;
    boolean keepPreviousShowing; //当被PUSH后，被PUSH的POP不自动DISMISS

    public RoomPopStack(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Runs as the dismiss listener of a window that was pushed over another. Example: parent A is
     * covered by child B, shown with keep off; when B closes, A is popped, becomes current and is
     * reshown at its stored gravity, because showing B hid it. If B's popable asks to auto-dismiss
     * its parent, A is dismissed at once instead, and if A was itself pushed, its own listener
     * continues down the stack.
     */
    private void showNextFromStack() {
        if (windowStack.isEmpty()) {
            return;
        }
        boolean needDismiss = false;
        // Read from the closing window before currentWindow is replaced by the popped one.
        boolean parentWasHidden = currentWindow.isRemovableFromStack();
        if (currentWindow.getPopable() instanceof IPopAutoDissmissParent) {
            needDismiss = ((IPopAutoDissmissParent) currentWindow.getPopable()).isAutoDismissEnabled();
        }

        currentWindow = windowStack.pop();
        if (currentWindow != null) {
            // Re-attaches the reshow listener, since pushing this window may have cleared it when
            // the window was silently hidden.
            setReshowCallback();

            if (parentWasHidden) {
                showCurrentAtLocation();
            }

            if (needDismiss) {
                dismissCurrent();
            } else {
                if (currentWindow.getPopable() instanceof IParentReshowFresh) {
                    ((IParentReshowFresh) currentWindow.getPopable()).isFreshOnReshow();
                }
            }
        }
    }

    private boolean isCurrent(RoomPopable roomPopable) {
        // Matches with equals on the popable, so two equal popables count as the same pop.
        return currentWindow != null && currentWindow.getPopable().equals(roomPopable);
    }

    private boolean containsPopable(RoomPopable popable) {
        for (KKPopWindow w : windowStack) {
            if (w.getPopable().equals(popable)) {
                return true;
            }
        }
        return false;
    }

    private void setReshowCallback() {
        if (currentWindow != null && currentWindow.isReshowOnDismiss()) {
            currentWindow.setExternalDismissListener(() -> {
                showNextFromStack();
            });
        }
    }


    @NotNull
    private RoomPopStack bindWindowAndStack() {
        // Hands the current window and this stack to popables that implement the matching
        // interfaces, so they can dismiss or push on their own; the stack is returned for
        // chaining.
        RoomPopable popableWithStack = currentWindow.getPopable();
        if (popableWithStack instanceof RoomPopableWithWindow) {
            ((RoomPopableWithWindow) popableWithStack).setPopWindow(currentWindow);
        }
        if (popableWithStack instanceof RoomPopableWithStack) {
            ((RoomPopableWithStack) popableWithStack).setPopStack(this);
        }
        return this;
    }

    public RoomPopStack show(RoomPopable roomPopable) {

        // Showing the current popable again builds no new window and only rebinds.
        if (isCurrent(roomPopable)) {
            return bindWindowAndStack();
        }
        //尝试切换到相同的Popable，返回到POP栈中，中间的POP都自动DISMISS
        if (containsPopable(roomPopable) && !windowStack.isEmpty()) {
            Log.logWarning("hsw", "pop already exist!!!");
            // containsPopable ensures the loop below finds a match before the stack empties.
            // Example: with stack [A, B, C], C on top, show(B) pops and dismisses C, then pops B,
            // which becomes current and is no longer in the stack.
            KKPopWindow popWindow = windowStack.pop();
            while (!popWindow.getPopable().equals(roomPopable)) {
                // Clears the current window's listener and the popped one's, so a popped window
                // with a reshow listener cannot call showNextFromStack during this loop.
                currentWindow.setExternalDismissListener(null);
                popWindow.setExternalDismissListener(null);
                popWindow.dismiss();
                popWindow = windowStack.pop();
            }
            currentWindow = popWindow;
            return bindWindowAndStack();
        }

        if (currentWindow != null) {
            if (pushCurrent) {
                if (currentWindow.isShowing()) {
                    // The current window is kept under the new one. Unless keep is requested, it
                    // is hidden without running its caller listener or releasing its popable, and
                    // its reshow listener is cleared first so hiding it does not pop the stack.
                    windowStack.push(currentWindow);
                    if (!keepPreviousShowing) {
                        currentWindow.setExternalDismissListener(null);
                        currentWindow.dismissSilently();
                        //如果前一个POP不是KEEP的，则SLIENT DISMISS
                    }
                }
            } else {
                if (currentWindow.isShowing()) {
                    // Without push the current window is dismissed normally, which releases its
                    // popable, and it is not remembered.
                    currentWindow.dismiss();
                }
            }
        }

        // isPushEnabled supplies the focusable flag, and subclasses can override it.
        currentWindow = new KKPopWindow(roomPopable.getView(), roomPopable.getWidth(), roomPopable.getHeight(), isPushEnabled());
        // pushCurrent becomes the new window's reshow flag and keepPreviousShowing its keep flag;
        // both are read when the window is dismissed.
        currentWindow.setPopableConfig(roomPopable, pushCurrent, keepPreviousShowing);
        pushCurrent = false;
        keepPreviousShowing = false;

        currentWindow.applyPopableStyle();
        setReshowCallback();
        return bindWindowAndStack();
    }


    protected boolean isPushEnabled() {
        return true;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (currentWindow != null) {
            currentWindow.setOnDismissListener(onDismissListener);
        }
    }

    protected void reportShowEvent() {
        if (currentWindow.getPopable() != null && !TextUtils.isEmpty(currentWindow.getPopable().getEventKey())) {
            // Records a show event under the popable's key with code "99".
            MeshowUtilActionEvent.insertEvent(currentWindow.getPopable().getEventKey(), "99");
        }
    }

    public void dismissAll() {
        // Dismisses only the stacked windows, not the current one.
        while (!windowStack.isEmpty()) {
            windowStack.pop().dismiss();
        }

    }

    public RoomPopStack setPushOptions(boolean pushCurrent, boolean keepPreviousShowing) {
        this.pushCurrent = pushCurrent;
        this.keepPreviousShowing = keepPreviousShowing;
        return this;
    }

    public int getStackSize() {
        return windowStack.size();
    }

    public RoomPopStack showPopable(RoomPopable roomPopable) {
        return show(roomPopable);
    }

    public void showCurrentAtLocation() {
        // A window that has never been shown has no stored gravity, so 0 is used.
        currentWindow.showAtLocation(anchorView, currentWindow.getShowPosition() == null ? 0 : currentWindow.getShowPosition(), currentWindow.getPopable().getGravity(), currentWindow.getPopable().getPriority());
        reportShowEvent();
    }

    public void showAtGravity(int gravity) {
        if (anchorView != null) {
            currentWindow.showAtLocation(anchorView, gravity, currentWindow.getPopable().getGravity(), 0);
            reportShowEvent();
        }
    }

    public void dismissCurrent() {
        // Does nothing when no window has been created; an exception from dismiss is printed and
        // ignored.
        KKNullCheck.ifNotNull(currentWindow, popWindow -> {
            try {
                popWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void clearAll() {
        try {
            if (currentWindow != null && currentWindow.isShowing()) {
                currentWindow.dismiss();
            }
            dismissAll();
            // Dismissing a stacked window that still has a reshow listener runs showNextFromStack,
            // which can make another window current and show it, so the current window is checked
            // again after the stack is emptied.
            if (currentWindow != null && currentWindow.isShowing()) {
                currentWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAtAnchor(View view, int xoffset, int xPos) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (anchorView != null) {
            // anchorView is only checked; the window is placed relative to view, with its left
            // edge one view width left of the view plus xoffset and its top xPos below the view.
            // Example: a view at screen (300, 800) with measured width 100, xoffset 20 and xPos 10
            // gives (220, 810).
            currentWindow.showAtLocation(view, Gravity.START | Gravity.TOP, location[0] - view.getMeasuredWidth() + xoffset, location[1] + xPos);
            reportShowEvent();
        }
    }

    public RoomPopable getCurrentPopable() {
        // Null until show has created a window.
        if (currentWindow != null) {
            return currentWindow.getPopable();
        }
        return null;
    }

}
