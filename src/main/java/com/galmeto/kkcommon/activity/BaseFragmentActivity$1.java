package com.galmeto.kkcommon.activity;

import com.galmeto.kkcommon.widget.KeyboardPopLayout;

/**
 * Every shown event is passed on. A hidden event is passed on only after a shown one, so listeners
 * never get hidden without shown first.
 */
class BaseFragmentActivity$1 implements KeyboardPopLayout.Listener {

    private boolean keyboardShown;
    BaseFragmentActivity activity;

    @Override
    public void onKeyboardChanged(boolean shown, int height) throws Exception {
        if (shown) {
            keyboardShown = true;
            // The size is read on each pass, so listeners added during dispatch are also called.
            for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                activity.keyboardListeners.get(i).onKeyboardShown(height);
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                activity.keyboardListeners.get(i).onKeyboardHidden();
            }
        }
    }
}
