/*
 * Keyboard listener that keeps the latest keyboard height and shows or hides the room's chat input
 * as the keyboard comes and goes.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.widget.KeyboardPopLayout;
import com.galmeto.meshow.UserManager;

/**
 * The room's keyboard popup: when the keyboard comes up its height is kept and the chat input shows
 * above it; the chat input closes when it goes down.
 */
class KeyboardDismissListener implements KeyboardPopLayout.Listener {

    private final ChatRoom room;

    KeyboardDismissListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onKeyboardChanged(boolean shown, int height) {
        if (shown) {
            // The height goes both to the room and to the user manager singleton, so it is kept
            // beyond this room.
            room.mKeyBoardHeight = UserManager.getInstance().keyboardHeight = height;
            // The mKeyboardShowed check keeps the input from opening twice when the keyboard
            // reports shown again, for example after a height change.
            if (!room.mKeyboardShowed) room.showKeyboardView();
        } else {
            room.hideEditText();
        }
    }
}
