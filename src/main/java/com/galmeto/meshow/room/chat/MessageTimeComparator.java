/*
 * Sorts chat messages by their time, oldest first.
 */
package com.galmeto.meshow.room.chat;

import java.util.Comparator;

/**
 * Orders chat messages oldest first.
 */
public class MessageTimeComparator implements Comparator<ChatMessage> {

    @Override
    public int compare(ChatMessage a, ChatMessage b) {
        // Long.compare avoids the overflow a subtraction could cause. Equal times give 0, so a
        // stable sort keeps their order.
        return Long.compare(a.getTime(), b.getTime());
    }
}
