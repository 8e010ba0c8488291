/*
 * Holds one gift event as read from the socket. Sender and receiver are never null, because a
 * missing one is replaced by an empty ChatTarget. The levels stay 0 until setLevels is called, and
 * the consumed flag only ever goes from false to true.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * A gift sent in the room: sender, receiver, gift and count. consume() marks it as shown, so a
 * gift is announced once.
 */
public class GiftMessage {

    private final ChatTarget from;
    private final ChatTarget to;
    private final int giftId;
    private final String giftName;
    private final int count;
    private int fromLevel;
    private int toLevel;
    private boolean consumed;

    public GiftMessage(ChatTarget from, ChatTarget to, int giftId, String giftName, int count) {
        this.from = from != null ? from : new ChatTarget();
        this.to = to != null ? to : new ChatTarget();
        this.giftId = giftId;
        this.giftName = giftName;
        this.count = count;
    }

    /**
     * MessageManager passes the sender's rich level and the receiver's actor level here, straight
     * after construction.
     */
    public void setLevels(int fromLevel, int toLevel) {
        this.fromLevel = fromLevel;
        this.toLevel = toLevel;
    }

    public ChatTarget getFrom() {
        return from;
    }

    public ChatTarget getTo() {
        return to;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getCount() {
        return count;
    }

    public int getFromLevel() {
        return fromLevel;
    }

    public int getToLevel() {
        return toLevel;
    }

    /**
     * Nothing clears the flag again, so isConsumed stays true for this object from here on.
     */
    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
