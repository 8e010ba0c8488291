/*
 * A Dialog tied to the lifecycle of a LifecycleOwner context: when the owner is destroyed it
 * dismisses itself and sets dismissed, after which show() does nothing. attachKeyboard creates one
 * KeyboardPopWindow on demand, shows it at the bottom of an anchor view after 200 ms, and passes
 * its keyboard shown and hidden events to every registered listener. dismiss() sets a flag that
 * cancels a pending show, then closes and clears the window so the next attachKeyboard builds a
 * fresh one.
 */
package com.galmeto.kkcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.kkbasiclib.DefaultLifecycleObserver;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog implements DefaultLifecycleObserver {
    private Context context;
    public boolean dismissed;
    private KeyboardPopWindow popWindow;
    private boolean dismissing = false;
    /**
     * Called in registration order. attachKeyboard skips duplicates, and removeKeyboardListener
     * takes entries out.
     */
    List<BaseActivity.KeyboardListener> keyboardListeners = new ArrayList<>();

    public BaseDialog(Context ctx, int id) {
        super(ctx, id);
        this.context = ctx;
        if (ctx instanceof LifecycleOwner) {
            ((LifecycleOwner) ctx).getLifecycle().addObserver(this);
        }
        // Installs the wrapping listener from the override below, even though no caller listener
        // is given.
        setOnDismissListener(null);
    }

    public void attachKeyboard(View anchorView, BaseActivity.KeyboardListener listener) {
        // A null anchor returns before the listener is registered.
        if (anchorView == null) {
            return;
        }

        if (!keyboardListeners.contains(listener)) {
            keyboardListeners.add(listener);
        }

        // Only the first call, or the first after a dismiss, creates and shows the window; later
        // calls only add listeners.
        if (popWindow == null) {
            popWindow = new KeyboardPopWindow(context);
            popWindow.getContentView().setKeyboardListener(new KeyboardPopLayout.Listener() {

                // Per-window state, so a hidden event that comes without a prior shown event is
                // ignored and listeners never get onKeyboardHidden first.
                private boolean keyboardShown;

                @Override
                public void onKeyboardChanged(boolean isVisible, int height) throws Exception {
                    if (isVisible) {
                        keyboardShown = true;
                        for (int i = 0; i < keyboardListeners.size(); i++) {
                            keyboardListeners.get(i).onKeyboardShown(height);
                        }
                    } else {
                        if (!keyboardShown) {
                            return;
                        }

                        keyboardShown = false;
                        for (int i = 0; i < keyboardListeners.size(); i++) {
                            keyboardListeners.get(i).onKeyboardHidden();
                        }
                    }
                }

            });
            // Reset before scheduling, so an earlier dismiss does not block this new show.
            dismissing = false;
            anchorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If dismiss() ran within the 200 ms, this is true and the runnable skips the
                    // popWindow field, which dismiss has set to null.
                    if (!dismissing) {
                        popWindow.showAtBottom(anchorView);
                    }
                }
            }, 200);

        }

    }

    @Override
    public void dismiss() {
        // Set before anything else so a pending delayed show sees it.
        dismissing = true;
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        super.dismiss();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Dismisses only if showing, but dismissed is set either way so any later show() is
        // refused.
        if (isShowing()) {
            dismiss();
        }
        dismissed = true;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Always installs a non-null wrapper and calls the caller's listener only when one was
        // given.
        super.setOnDismissListener(di -> {
            if (listener != null) {
                listener.onDismiss(di);
            }
        });
    }


    @Override
    public void show() {
        if (!dismissed) {
            super.show();
        }
    }

    public void removeKeyboardListener(BaseActivity.KeyboardListener keyboardListener) {
        keyboardListeners.remove(keyboardListener);
    }
}
