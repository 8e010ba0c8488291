package com.galmeto.meshow.main.homeFrag;

import com.galmeto.kkcommon.widget.KeyboardPopLayout;

/**
 * Passes keyboard show and hide events to the activity's listeners. Each listener's exception is
 * ignored so the others still run.
 */
class BaseTitleFraActivity$1 implements KeyboardPopLayout.Listener {
    private boolean keyboardVisible;

    BaseTitleFraActivity activity;

    BaseTitleFraActivity$1(BaseTitleFraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
        if(isVisible) {
            keyboardVisible =  true;
            for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                try {
                    activity.keyboardListeners.get(i).onKeyboardShown(keyboardHeight);
                } catch (Exception ignored) {

                };

            }
        } else {
            // A hide is sent only after a show, so hiding twice in a row notifies once.
            if(!keyboardVisible) {
                return;
            }

            keyboardVisible = false;
            for (int i = 0; i < activity.keyboardListeners.size(); i++) {
                try {
                    activity.keyboardListeners.get(i).onKeyboardHidden();
                } catch (Exception ignored) {}

            }
        }
    }
}
