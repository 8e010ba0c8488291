/*
 * Popup dismiss listener for the detail dialog's share popup; host must be set before the popup
 * closes, because the alpha call reads host.context.
 */
package com.galmeto.meshow.dynamic;

import android.widget.PopupWindow;

import com.galmeto.kkcommon.util.Util;

class DynamicVideoDetailSharePopDismissListener implements PopupWindow.OnDismissListener {
    DynamicVideoDetailDialog host;

    /**
     * Restores full window brightness after the share popup closes.
     */
    public void onDismiss() {
        Util.setWindowAlpha(this.host.context, 1.0f);
    }
}
