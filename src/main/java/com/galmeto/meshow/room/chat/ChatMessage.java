/*
 * Holds the fixed sender, receiver, text, chatType and contentType, plus mutable state: a
 * timestamp, a sent flag, a showTime flag, the current view and a name-click listener. The view
 * and listener are set by callers and dropped by release.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.NameClickListener;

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
    /**
     * Defaults to the creation time in milliseconds; setTime overrides it for history lines.
     */
    private long time = System.currentTimeMillis();
    private boolean sent;
    private View view;
    private boolean showTime;
    private NameClickListener nameClickListener;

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

    /** When the line was said, for a line of the history. */
    public void setTime(long time) {
        this.time = time;
    }

    public boolean isPrivate() {
        // Only 1 counts as private; any other value, not just 0, is treated as public.
        return chatType == 1;
    }

    public void markSent() {
        // One-way: nothing here sets sent back to false.
        sent = true;
    }

    public boolean isSent() {
        return sent;
    }

    /** Whether the history list shows this message's time (the first message of a day). */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setNameClickListener(NameClickListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    /** Lets go of the message's view and listener. */
    public void release() {
        // Clears only the view and the listener; the text, time and flags stay readable after
        // release.
        view = null;
        nameClickListener = null;
    }

    /** The chat line view that shows this message now, or null. */
    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
