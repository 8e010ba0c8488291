package com.galmeto.meshow.room.chat;

import android.view.View;

/**
 * One chat line of the room: who sent it to whom, its text and kind. Chat type 1 is a private
 * (whispered) message, 0 a public one.
 */
public class ChatMessage {

    private final ChatTarget from;
    private final ChatTarget to;
    private final String text;
    private final int chatType;
    private final int contentType;
    private final long time = System.currentTimeMillis();
    private boolean sent;
    private View view;

    public ChatMessage(ChatTarget from, ChatTarget to, String text, int chatType, int contentType) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.chatType = chatType;
        this.contentType = contentType;
    }

    public ChatTarget getFrom() {
        return from;
    }

    public ChatTarget getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public int getChatType() {
        return chatType;
    }

    public int getContentType() {
        return contentType;
    }

    public long getTime() {
        return time;
    }

    public boolean isPrivate() {
        return chatType == 1;
    }

    public void markSent() {
        sent = true;
    }

    public boolean isSent() {
        return sent;
    }

    /** The chat line view that shows this message now, or null. */
    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
