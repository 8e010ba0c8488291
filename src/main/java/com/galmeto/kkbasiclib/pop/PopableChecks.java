/*
 * Static checks on whether a popable may be shown or dismissed; both return true for any argument,
 * null included.
 */
package com.galmeto.kkbasiclib.pop;

public final class PopableChecks {

    public static boolean isPopable(RoomPopable popable) {
        return true;
    }

    public static boolean isDismissable(RoomPopable popable) {
        return true;
    }
}
