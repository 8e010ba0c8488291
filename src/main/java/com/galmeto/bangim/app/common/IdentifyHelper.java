package com.galmeto.bangim.app.common;

/**
 * The chat identifier of a user: the user id in decimal.
 */
public class IdentifyHelper {
    public static String fromUserId(long userId) {
        return String.valueOf(userId);
    }
}
