/*
 * Holder of ARGB color int constants for chat lines, with nothing else in it; the private
 * constructor prevents instances.
 */
package com.galmeto.meshow.room.chat;

/**
 * Colors of the room's chat lines.
 */
public final class ChatColors {

    private ChatColors() {
    }

    public static final int NAME_COLOR = 0xFF3E8ED0;
    public static final int OWNER_COLOR = 0xFFE0662C;
    public static final int PRIVATE_COLOR = 0xFF9B59B6;
    public static final int GIFT_COLOR = 0xFFD4A017;
    public static final int REMIND_COLOR = 0xFF2E9E5B;
}
