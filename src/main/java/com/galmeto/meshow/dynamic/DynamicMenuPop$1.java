package com.galmeto.meshow.dynamic;

import android.widget.PopupWindow;

/**
 * Dismiss listener for DynamicMenuPop's popup; outer must be set before the popup is dismissed.
 */
class DynamicMenuPop$1 implements PopupWindow.OnDismissListener {
    DynamicMenuPop outer;

    @Override
    public void onDismiss() {
        outer.popupWindow.dismiss();
    }
}
