/*
 * Wraps the bottom bar views, found by id in the given layout, and sends typed chat lines through
 * the room's message manager to the room's current chat target. The newest instance is kept in a
 * static field, so static calls from other classes (clearChatTarget, resetChatTo) can refresh its
 * receiver line; release clears that field only when it still points at this instance. Visitor
 * mode turns off input and send, and send also refuses when the socket is not connected or the
 * text is blank.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * The room's bottom bar: the chat bar (open the chat input, gifts) and the chat input (text, to
 * whom, whisper, send). A line is sent over the room socket and shows once the room echoes it.
 */
public class RoomBottomView {

    /**
     * The last bar constructed; it is null after that bar's release, and static calls then do
     * nothing.
     */
    private static RoomBottomView current;

    private final ChatRoom room;
    private final View chatBar;
    private final View giftButton;
    private final TextView giftCountView;
    private final EditText editText;
    private final CheckBox privateBox;
    private final TextView chatToView;
    private final View sendButton;
    private long roomId;
    private boolean visitor;

    public RoomBottomView(ChatRoom room, RelativeLayout bottomView) {
        this.room = room;
        chatBar = bottomView.findViewById(R.id.kk_room_chat_bar);
        giftButton = bottomView.findViewById(R.id.kk_room_gift_btn);
        giftCountView = (TextView) bottomView.findViewById(R.id.kk_room_gift_count);
        editText = (EditText) bottomView.findViewById(R.id.kk_room_chat_input);
        privateBox = (CheckBox) bottomView.findViewById(R.id.kk_room_chat_private);
        chatToView = (TextView) bottomView.findViewById(R.id.kk_room_chat_to);
        sendButton = bottomView.findViewById(R.id.kk_room_chat_send);
        bottomView.findViewById(R.id.kk_room_chat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomBottomView.this.room.onSendMsgClick(v);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Each new bar replaces the previous one as the target of the static calls.
        current = this;
        refresh();
    }

    /**
     * Sends the trimmed text to the current chat user, marked private when the whisper box is
     * checked, and empties the input only after sending.
     */
    private void send() {
        MessageManager manager = room.getMessageMgr();
        String text = editText.getText().toString().trim();
        // A line of only spaces trims to empty and is not sent, and the input keeps its text
        // whenever nothing is sent.
        if (visitor || manager == null || !manager.isConnected() || TextUtils.isEmpty(text)) {
            return;
        }
        ChatTarget to = room.getCurrentChat();
        manager.sendMessage(MessageUtil.buildChatMessage(text, to.userId, isPrivateChat()));
        resetInput();
    }

    /** Sets the chat input's receiver line from the room's current chat target. */
    public static void clearChatTarget() {
        if (current != null) {
            current.refresh();
        }
    }

    /** Back to chatting with everyone. */
    public static void resetChatTo() {
        if (current != null) {
            // A user id of -1 means everyone, so refresh then shows the to-all label and turns off
            // the whisper box.
            current.room.getCurrentChat().userId = -1;
            current.privateBox.setChecked(false);
            current.refresh();
        }
    }

    public void refresh() {
        ChatTarget to = room.getCurrentChat();
        // No target, or an id of 0 or below, shows the to-all label; a positive id such as 25
        // shows the target's nickname instead.
        chatToView.setText(to == null || to.userId <= 0 ? room.getString(R.string.kk_msg_to_all) : to.nickname);
        // Whispering needs a single receiver, so the box is enabled only for a positive id.
        privateBox.setEnabled(to != null && to.userId > 0);
    }

    public void refreshUserLevel() {
        refresh();
    }

    public View getChatBar() {
        return chatBar;
    }

    public EditText getEditText() {
        return editText;
    }

    public View getGiftButton() {
        return giftButton;
    }

    public TextView getGiftCountView() {
        return giftCountView;
    }

    public View getSendButton() {
        return sendButton;
    }

    public boolean isPrivateChat() {
        return privateBox.isChecked();
    }

    /** Hides the keyboard of the chat input; true when it was up. */
    public boolean hideIfShown() {
        InputMethodManager imm = (InputMethodManager) room.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the input's window token, and a missing input service
        // returns false.
        return imm != null && imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void hideInputPanel() {
        hideIfShown();
    }

    public void hidePopWindow() {
        hideIfShown();
    }

    public void onChatBarHide() {
        chatBar.setVisibility(View.GONE);
    }

    public void onKeyboardShow() {
        editText.requestFocus();
    }

    public void onPause() {
        hideIfShown();
    }

    public void resetInput() {
        editText.setText(null);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** A visitor cannot chat: the input is off. */
    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
        // send also checks the flag, so a visitor sends nothing even through a direct call.
        editText.setEnabled(!visitor);
        sendButton.setEnabled(!visitor);
    }

    /** The room is left: its chat is emptied. */
    public void clear() {
        resetInput();
        privateBox.setChecked(false);
    }

    public void release() {
        // A newer bar may have replaced this one, and its registration is left alone.
        if (current == this) {
            current = null;
        }
    }
}
