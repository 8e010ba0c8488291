// Stand-in for XPopup (com.lxj.xpopup), not served here.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** Entry point for making popups. */
public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        /** Popups find their activity through their own context. */
        public Builder(Context context) {
        }

        /** Takes a popup the app made itself; show() shows it. */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
