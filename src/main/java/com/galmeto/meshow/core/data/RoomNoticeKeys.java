/*
 * Holds four fixed Integer keys, 0 to 3, for a notice's parts; the private constructor means the
 * class is never instantiated.
 */
package com.galmeto.meshow.core.data;

/**
 * Keys of a room notice's parts (the announcement and up to three links) in the notice's sparse
 * array.
 */
public final class RoomNoticeKeys {

    private RoomNoticeKeys() {
    }

    public static final Integer ANNOUNCEMENT = 0;
    public static final Integer FIRST_LINK = 1;
    public static final Integer SECOND_LINK = 2;
    public static final Integer THIRD_LINK = 3;
}
