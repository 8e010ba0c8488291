package com.galmeto.bangim.app.common;

/**
 * Helpers of the private chat module.
 */
public class ImHelper {
    /** The chat identifier of a user, as {@link IdentifyHelper#fromUserId}. */
    public static String toIdentifier(long userId) {
        return IdentifyHelper.fromUserId(userId);
    }
}
