package com.galmeto.meshow.dynamic;

import android.widget.PopupWindow;

public class DynamicMenuPop {
    PopupWindow popupWindow;
    DynamicMenuListener listener;

    /**
     * popupWindow must already be set, or this throws NullPointerException.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface DynamicMenuListener {
        void onDelete();

        void onEdit();
    }
}
