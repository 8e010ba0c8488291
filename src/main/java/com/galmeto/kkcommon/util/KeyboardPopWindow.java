/*
 * A popup window that shows a KeyboardPopLayout at the bottom of the screen, full height and
 * resized for the soft keyboard. showAtBottom and dismiss call the layout's show and hide around
 * the window's own show and dismiss, so the layout's state follows the window.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

public class KeyboardPopWindow extends PopupWindow {
    Context context;
    KeyboardPopLayout contentLayout;

    public KeyboardPopWindow(Context context) {
        // Width 1, full height, not focusable. context is assigned after the delegated
        // constructor, so it stays null when the four-argument constructor is used directly.
        this(new KeyboardPopLayout(context), 1, ViewGroup.LayoutParams.MATCH_PARENT, false);
        this.context = context;
    }

    @Override
    public KeyboardPopLayout getContentView() {
        return contentLayout;
    }

    @Override
    public void dismiss() {
        contentLayout.hide();
        super.dismiss();
    }

    /**
     * show at the bottom of an anchor view
     *
     * @param anchor view
     */
    public void showAtBottom(@NonNull View anchor) {
        // Repeated calls while the window is showing do nothing, and nothing is shown once the
        // host context is destroyed.
        if (isShowing()) {
            return;
        }
        if(KKBaseContext.isContextDestroyed(context)){
            return;
        }
        contentLayout.show();
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public KeyboardPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // The content view must be a KeyboardPopLayout, or this cast throws ClassCastException.
        contentLayout = (KeyboardPopLayout) contentView;
        contentLayout.getLayoutParams();
        setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColor2(R.color.kk_keyboard_pop_background)));
        // Needing the input method with adjust-resize lets the window sit alongside the soft
        // keyboard. With focus and outside touches both off, touches outside pass to the window
        // underneath.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setOutsideTouchable(false);
        setFocusable(false);
    }
}
