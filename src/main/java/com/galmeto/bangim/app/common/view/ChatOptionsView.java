package com.galmeto.bangim.app.common.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The options panel of a chat page.
 */
public class ChatOptionsView extends FrameLayout {
    public ChatOptionsView(Context context) {
        super(context);
    }

    /** The other user of the chat, as the opener of the page gives it. */
    public static class ChatUserInfo {
    }

    public interface ChatOptionsListener {
        /** The chat was switched on or off. */
        void onSwitch(boolean enabled);

        void onClose();

        void onRefresh();
    }
}
