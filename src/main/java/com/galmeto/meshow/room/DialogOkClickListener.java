/*
 * Reads the password from the dialog's view tree, stores it on the room and then sends it through
 * the room's message manager. The password is stored even when nothing can be sent, so the room
 * holds it even when no message manager exists yet.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;

/**
 * OK on the room password dialog: the typed password is kept and sent over the room socket.
 */
class DialogOkClickListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    DialogOkClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The whole decor view is searched, so the field is found wherever the dialog's layout
        // places it.
        String password = typedText(((Dialog) dialog).getWindow().getDecorView());
        room.authPassword = password;
        MessageManager manager = room.getMessageMgr();
        // A null password means no EditText was found; then nothing is sent, though authPassword
        // is still set to null.
        if (manager != null && password != null) {
            manager.sendMessage(MessageUtil.createPasswordRequest(password));
        }
    }

    /** The text of the first input field in the dialog. */
    private static String typedText(View view) {
        // Depth-first in child order: the first EditText met wins, even one nested in an earlier
        // group. An empty field returns an empty string, not null, so the search stops there and
        // an empty password is sent.
        if (view instanceof EditText) {
            return ((EditText) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = typedText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
