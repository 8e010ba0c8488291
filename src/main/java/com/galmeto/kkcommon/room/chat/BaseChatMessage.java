/*
 * Abstract base for chat messages of type T; it carries a private string-to-string extras map.
 */
package com.galmeto.kkcommon.room.chat;

import java.util.HashMap;

public abstract class BaseChatMessage<T> implements IChatMessage<T> {
    private HashMap<String, String> extras = new HashMap<>();
}
